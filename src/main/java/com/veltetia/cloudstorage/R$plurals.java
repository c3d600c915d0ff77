package com.veltetia.cloudstorage;

public final class R$plurals {
  private R$plurals() {}
}
