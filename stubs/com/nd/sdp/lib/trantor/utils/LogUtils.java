// Stand-in for the maker's trantor socket library's log helper (com.nd.sdp.lib.trantor.utils), not served by any
// registry.
package com.nd.sdp.lib.trantor.utils;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void warning(String tag, String message) {
        Log.w(tag, message);
    }
}
