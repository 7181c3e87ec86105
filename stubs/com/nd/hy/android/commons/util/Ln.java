// Stand-in for the maker's Hermes commons log helper (com.nd.hy.android.commons.util.Ln), not served by any registry.
package com.nd.hy.android.commons.util;

import android.util.Log;

/** Logs through android.util.Log under the tag "Ln"; format arguments as String.format. */
public final class Ln {
    private static final String TAG = "Ln";

    private Ln() {
    }

    private static String fmt(Object msg, Object... args) {
        String s = String.valueOf(msg);
        return args == null || args.length == 0 ? s : String.format(s, args);
    }

    public static int d(Object msg, Object... args) {
        return Log.d(TAG, fmt(msg, args));
    }

    public static int e(Object msg, Object... args) {
        if (msg instanceof Throwable) {
            return Log.e(TAG, ((Throwable) msg).getMessage(), (Throwable) msg);
        }
        return Log.e(TAG, fmt(msg, args));
    }

    public static int wtf(Object msg, Object... args) {
        return Log.wtf(TAG, fmt(msg, args));
    }
}
