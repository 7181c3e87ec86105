// Stand-in for the maker's MAF logger (com.nd.smartcan.commons), not served by any registry.
package com.nd.smartcan.commons.util.logger;

import android.util.Log;

/**
 * Static log calls by tag, written through android.util.Log.
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    /**
     * A warning tagged with the simple name of the class that logs it.
     */
    public static void w(Class<?> clazz, String msg) {
        w(clazz.getSimpleName(), msg);
    }

    public static void i(Class<?> clazz, String msg) {
        i(clazz.getSimpleName(), msg);
    }

    public static void e(Class<?> clazz, String msg) {
        e(clazz.getSimpleName(), msg);
    }

    /** Writes at an android.util.Log priority (2 verbose ... 6 error). */
    public static void write(int priority, String tag, String msg) {
        Log.println(priority, tag, msg == null ? "" : msg);
    }
}
