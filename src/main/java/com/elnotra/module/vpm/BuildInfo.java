/*
 * Compile-time build constants for this module; the player class reports MODULE_VERSION through
 * getVersion, not VERSION_NAME or VERSION_CODE.
 */
package com.elnotra.module.vpm;

public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elnotra.module.vpm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 880;
  public static final String VERSION_NAME = "8.8.0-SNAPSHOT";
  public static final String MODULE_VERSION = "16.0.0.9";
}
