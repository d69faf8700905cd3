package com.belvofen.webtv.client.api;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.belvofen.webtv.client.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10226999;
  public static final String VERSION_NAME = "1.2.26";
  public static final String LIBRARY_PACKAGE_NAME = "com.belvofen.webtv.client.api";
  public static final String UPDATES_URL = "http://updates.example/ota/app/android/release/";
  public static final long UPDATE_POLLING_INTERVAL = 240L;
}
