// Stand-in for the maker's net disk SDK (com.nd.android.sdp.netdisk.sdk), a package the first commit holds no file of; not served by any registry.
package com.nd.android.sdp.netdisk.sdk.log;

import android.util.Log;

/**
 * Logs the method that calls it.
 */
public final class SdkLogger {

    private SdkLogger() {
    }

    public static void log() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length > 1) {
            Log.d("NetDiskSdk", trace[1].getClassName() + "." + trace[1].getMethodName());
        }
    }
}
