package com.zalrelia.mobile;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zalrelia.mobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "releaseprod";
  public static final int VERSION_CODE = 50;
  public static final String VERSION_NAME = "4.3.0";
}
