package com.dorvinia.squeak.login_tiya;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dorvinia.squeak.login_tiya";
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.dorvinia.squeak.login_tiya";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tiya";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "4.37.1";
  public static final int APP_TYPE = 0;
}
