package com.veltetia.cloudstorage;

public final class R$xml {
  private R$xml() {}
}
