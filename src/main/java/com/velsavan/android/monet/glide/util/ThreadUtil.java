/*
 * Checks whether the current thread's looper is the main looper and only logs; the work itself
 * goes on. A thread without a looper counts as a background thread.
 */
package com.velsavan.android.monet.glide.util;

import android.os.Looper;
import android.util.Log;

/**
 * Warns about disk work started on the main thread.
 */
public final class ThreadUtil {

    private static final String TAG = "Monet";

    private ThreadUtil() {
    }

    /** Logs a warning naming the subject when called on the main thread. */
    public static void warnOnMainThread(String subject) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.w(TAG, "disk cache work on the main thread: " + subject);
        }
    }
}
