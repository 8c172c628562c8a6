package com.zentezo.im5.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zentezo.im5.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.2.2";
}
