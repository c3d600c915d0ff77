package com.veltetia.cloudstorage;

public final class R$style {
  private R$style() {}
}
