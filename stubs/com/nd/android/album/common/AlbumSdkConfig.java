// Stand-in for the album SDK's configuration (com.nd.android.album.common), a package the first commit holds no file of; not served by any registry.
package com.nd.android.album.common;

/**
 * The album service's base address. The environment the host picks is kept; the address itself
 * is a setting: set by the host, or read from the "album.base.url" system property.
 */
public final class AlbumSdkConfig {

    public enum Environment {
        DEBUG, DEV, AWS, PRE_FORMAL, FORMAL, PARTY_HOME
    }

    private static Environment sEnvironment = Environment.FORMAL;
    private static String sVersion;
    private static String sEnvironmentUrl;

    private AlbumSdkConfig() {
    }

    /**
     * Chooses the environment and the SDK version the requests are made for.
     */
    public static void setEnvironment(Environment environment, String version) {
        sEnvironment = environment;
        sVersion = version;
    }

    public static Environment getEnvironment() {
        return sEnvironment;
    }

    public static String getVersion() {
        return sVersion;
    }

    public static void setEnvironmentUrl(String url) {
        sEnvironmentUrl = url;
    }

    public static String getEnvironmentUrl() {
        return sEnvironmentUrl != null ? sEnvironmentUrl : System.getProperty("album.base.url", "");
    }
}
