package com.dorvinia.squeak.pay;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dorvinia.squeak.pay";
  @Deprecated public static final String APPLICATION_ID = "com.dorvinia.squeak.pay";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tiya";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "4.37.1";
  // Fields from build type: release
  public static final boolean IS_OPEN_GIO = true;
  // Fields from product flavor: tiya
  public static final int APP_TYPE = 0;
}
