/*
 * Logs an SDK failure code as a warning through LogProxy; nothing else is done with the code.
 */
package com.nd.cloudatlas.utils;

import com.nd.cloudatlas.log.LogProxy;

/**
 * Reports the SDK's own failures by code to the SDK log.
 */
public final class ExceptionReporter {

    private ExceptionReporter() {
    }

    public static void onSdkException(int code) {
        LogProxy.w("SDK exception, code " + code);
    }
}
