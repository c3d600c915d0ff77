package com.veltetia.cloudstorage;

public final class R$layout {
  private R$layout() {}
}
