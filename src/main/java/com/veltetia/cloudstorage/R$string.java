package com.veltetia.cloudstorage;

public final class R$string {
  private R$string() {}
}
