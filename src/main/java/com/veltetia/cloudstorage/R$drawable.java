package com.veltetia.cloudstorage;

public final class R$drawable {
  private R$drawable() {}
}
