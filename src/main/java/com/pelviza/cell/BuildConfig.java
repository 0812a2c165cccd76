package com.pelviza.cell;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
