package com.veltetia.cloudstorage;

public final class R$interpolator {
  private R$interpolator() {}
}
