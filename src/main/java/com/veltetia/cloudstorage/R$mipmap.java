package com.veltetia.cloudstorage;

public final class R$mipmap {
  private R$mipmap() {}
}
