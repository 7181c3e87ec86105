/*
 * Thin static wrappers over android.util.Log that route the exam player's logging through one
 * place.
 */
package com.nd.ele.android.exp.data.common;

import android.util.Log;

/**
 * The exam player's log: everything goes to logcat under the caller's tag; iLocal marks the lines
 * that trace an exam's flow.
 */
public class ExpLog {

    /**
     * Only iLocal prepends this prefix, so its flow-tracing lines can be found in logcat by it.
     */
    private static final String LOCAL_PREFIX = "[exp] ";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void iLocal(String tag, String msg) {
        Log.i(tag, LOCAL_PREFIX + msg);
    }
}
