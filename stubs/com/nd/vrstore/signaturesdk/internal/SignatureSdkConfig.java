// Stand-in for the maker's VR store signature SDK (com.nd.vrstore.signaturesdk), not served by any registry.
package com.nd.vrstore.signaturesdk.internal;

/** The signature server's base URL. */
public class SignatureSdkConfig {
    private static volatile String sBaseUrl;

    public static void init(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }
}
