// Stand-in for the maker's exception-collection SDK (com.nd.android.exception), not served by any registry.
package com.nd.android.exception;

/**
 * Where collected exceptions are reported to.
 */
public final class ExceptionReporter {

    private static volatile String sHost;

    private ExceptionReporter() {
    }

    public static void setHost(String host) {
        sHost = host;
    }

    static String getHost() {
        return sHost;
    }
}
