package com.veltetia.cloudstorage;

public final class R$animator {
  private R$animator() {}
}
