/*
 * Thin static forwarders to android.util.Log at debug, warning and error level; the private
 * constructor keeps the class from being instantiated.
 */
package com.nd.sdp.module.bridge.utils;

import android.util.Log;

/**
 * The module bridge's log calls, written to the Android log.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
