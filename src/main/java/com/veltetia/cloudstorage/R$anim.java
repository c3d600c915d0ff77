package com.veltetia.cloudstorage;

public final class R$anim {
  private R$anim() {}
}
