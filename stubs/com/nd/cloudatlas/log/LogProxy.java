// Stand-in for the CloudAtlas SDK's logging (com.nd.cloudatlas.log), a package the first commit holds no file of; not served by any registry.
package com.nd.cloudatlas.log;

import android.util.Log;

/**
 * The SDK's log: to the host's logger when one is set, else to the Android log; nothing when off.
 */
public final class LogProxy {

    static final String TAG = "CloudAtlas";

    private static volatile boolean sEnabled = true;
    private static volatile ILogInterface sLogger;

    private LogProxy() {
    }

    public static void setIsLogEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void setLogger(ILogInterface logger) {
        sLogger = logger;
    }

    public static void d(String msg) {
        if (!sEnabled) {
            return;
        }
        if (sLogger != null) {
            sLogger.d(TAG, msg);
        } else {
            Log.d(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (!sEnabled) {
            return;
        }
        if (sLogger != null) {
            sLogger.w(TAG, msg);
        } else {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        e(msg, null);
    }

    public static void e(String msg, Throwable tr) {
        if (!sEnabled) {
            return;
        }
        if (sLogger != null) {
            sLogger.e(TAG, msg, tr);
        } else {
            Log.e(TAG, msg, tr);
        }
    }
}
