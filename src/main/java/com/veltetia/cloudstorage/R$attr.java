package com.veltetia.cloudstorage;

public final class R$attr {
  private R$attr() {}
}
