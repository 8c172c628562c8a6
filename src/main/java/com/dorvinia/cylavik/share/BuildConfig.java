package com.dorvinia.cylavik.share;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorvinia.cylavik.share";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "3.10.15";
  // Fields from build type: release
  public static final boolean WEIXIN_ENABLE = false;
  public static final boolean QQ_ENABLE = false;
  public static final boolean SINA_ENABLE = false;
  public static final boolean DOUBAN_ENABLE = false;
  public static final boolean FB_ENABLE = true;
  public static final boolean GOOGLE_ENABLE = true;
}
