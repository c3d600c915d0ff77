package com.veltetia.cloudstorage;

public final class R$menu {
  private R$menu() {}
}
