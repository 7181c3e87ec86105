package com.nd.social3.org;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nd.social3.org";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String mSdpBuildBranch = "unknown";
  public static final String mGitHeadSha = "8c982a396f3929b190a75d27d90706e7507672e3";
  public static final String mGitHeadShortSha = "8c982a3";
  public static final String mGitRevision = "375";
  public static final String mPomVersion = "60";
  public static final String mVersionName = "0.7.2";

  public BuildConfig() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }
}
