package com.veltetia.cloudstorage;

public final class R$raw {
  private R$raw() {}
}
