package com.gartenix.nfcreader;

public final class R {
  private R() {}
}
