package com.elvofen.trace_canary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.elvofen.trace_canary";
  public static final String BUILD_TYPE = "release";
  @Deprecated
  public static final String APPLICATION_ID = "com.elvofen.trace_canary";
  public static final String FLAVOR = "tiya";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
