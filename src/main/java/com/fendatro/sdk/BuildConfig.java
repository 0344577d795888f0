package com.fendatro.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.fendatro.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fendatro_dev";
  public static final int VERSION_CODE = 140;
  public static final String VERSION_NAME = "1.4.0";
}
