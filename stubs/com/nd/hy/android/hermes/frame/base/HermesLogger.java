// Stand-in for the maker's hermes frame (com.nd.hy.android.hermes.frame), not served by any registry.
package com.nd.hy.android.hermes.frame.base;

import android.util.Log;

/** The hermes frame's log level (android.util.Log levels); D turns debug output on. */
public final class HermesLogger {

    public static final int D = Log.DEBUG;

    private static volatile int level = Log.INFO;

    private HermesLogger() {
    }

    public static void setDebug(int newLevel) {
        level = newLevel;
    }
}
