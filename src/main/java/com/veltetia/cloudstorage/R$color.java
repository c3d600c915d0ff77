package com.veltetia.cloudstorage;

public final class R$color {
  private R$color() {}
}
