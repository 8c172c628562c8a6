package com.elvofen.pthread_hook;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.elvofen.pthread_hook";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tiya";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String LIBRARY_PACKAGE_NAME = "com.elvofen.pthread_hook";
}
