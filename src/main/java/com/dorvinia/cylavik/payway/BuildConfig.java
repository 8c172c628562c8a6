package com.dorvinia.cylavik.payway;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.dorvinia.cylavik.payway";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "3.10.15";
  public static final boolean weixin_enable = false;
  public static final boolean ali_enable = false;
  public static final boolean qw_enable = false;
  public static final boolean google_enable = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.dorvinia.cylavik.payway";
}
