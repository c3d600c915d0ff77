package com.veltetia.cloudstorage;

public final class R$bool {
  private R$bool() {}
}
