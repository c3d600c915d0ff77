package com.veltetia.cloudstorage;

public final class R$dimen {
  private R$dimen() {}
}
