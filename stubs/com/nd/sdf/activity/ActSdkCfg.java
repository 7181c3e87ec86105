// Stand-in for the maker's activity SDK configuration (com.nd.sdf.activity), not served by any registry.
package com.nd.sdf.activity;

/**
 * Where the activity service lives. The base URL is a setting: the system property
 * "activity.sdk.base_url" or what the app sets; it ends with a slash.
 */
public final class ActSdkCfg {

    private static final ActSdkCfg INSTANCE = new ActSdkCfg();

    private volatile String mBaseUrl = System.getProperty("activity.sdk.base_url", "");

    private ActSdkCfg() {
    }

    public static ActSdkCfg getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl == null ? "" : baseUrl;
    }
}
