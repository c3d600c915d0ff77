package com.veltetia.cloudstorage;

public final class R$integer {
  private R$integer() {}
}
