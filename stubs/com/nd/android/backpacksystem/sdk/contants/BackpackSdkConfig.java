// Stand-in for the backpack SDK's configuration (com.nd.android.backpacksystem.sdk.contants), a package the first commit holds no file of; not served by any registry.
package com.nd.android.backpacksystem.sdk.contants;

/**
 * The backpack service's base address: set by the host, or read from the "backpack.base.url"
 * system property.
 */
public final class BackpackSdkConfig {

    private static String sEnvironmentUrl;

    private BackpackSdkConfig() {
    }

    public static void setEnvironmentUrl(String url) {
        sEnvironmentUrl = url;
    }

    public static String getEnvironmentUrl() {
        return sEnvironmentUrl != null ? sEnvironmentUrl : System.getProperty("backpack.base.url", "");
    }
}
