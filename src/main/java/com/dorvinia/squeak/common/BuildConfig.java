package com.dorvinia.squeak.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.dorvinia.squeak.common";
  @Deprecated
  public static final String APPLICATION_ID = "com.dorvinia.squeak.common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tiya";
  public static final String GIT_BRANCH = "master";
  public static final String GIT_COMMIT_SHA = "ce54e2d";
  public static final int VERSION_CODE = 137622;
  public static final String VERSION_NAME = "4.37.1";
  public static final int APP_TYPE = 0;
  public static final boolean OPEN_CODE_COVERAGE = false;
  public static final boolean BUILD_WITH_JENKINS = true;
}
