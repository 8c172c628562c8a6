package com.dorvinia.squeak.pair;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.dorvinia.squeak.pair";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tiya";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "4.37.1";
  // Fields from default config.
  public static final int APP_TYPE = 0;
  public static final String LIBRARY_PACKAGE_NAME = "com.dorvinia.squeak.pair";
}
