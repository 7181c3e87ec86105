// Stand-in for the maker's REST client log (com.nd.smartcan.core), not served by any registry.
package com.nd.smartcan.core.restful;

import android.util.Log;

public final class LogHandler {

    private LogHandler() {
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
}
