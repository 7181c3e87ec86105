/*
 * All lines go to the Android log under the one tag VideoLog; a debug line is prefixed with the
 * caller's simple class name, or with VideoLog when the caller is null.
 */
package com.hy.nd.android.video.common.log;

import android.util.Log;

/**
 * Log of the video engine: debug lines tagged by the calling object's class, stack traces of caught errors.
 */
public class Logger {

    private static final String TAG = "VideoLog";

    public static void debug(Object caller, String message) {
        String tag = caller == null ? TAG : caller.getClass().getSimpleName();
        Log.d(TAG, tag + ": " + message);
    }

    public static void printStackTrace(Throwable throwable) {
        Log.e(TAG, "", throwable);
    }
}
