package com.belvofen.webtv.client;

import java.util.Date;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ott.i5.mw.client.tv.launcher";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "i5Launcher";
  public static final int VERSION_CODE = 10226999;
  public static final String VERSION_NAME = "1.2.26";
  public static final String DEV_SETTINGS_PIN = "9102";
  public static final String FLAVOR_brand = "i5";
  public static final String FLAVOR_mode = "launcher";
  public static final Date buildTime = new Date(1612953334831L);
  public static final String gitVersion = "b949c1a9";
}
