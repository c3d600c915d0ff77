package com.veltetia.cloudstorage;

public final class R$id {
  private R$id() {}
}
