/*
 * Writes the milliseconds elapsed since a start time to the debug log through WeiboLogTool.
 */
package com.nd.android.weiboui.utils.weibo;

import android.os.SystemClock;

/**
 * Logs how long a weibo list took to load.
 */
public final class OptimizeUtil {

    private static final String TAG = "OptimizeUtil";

    private OptimizeUtil() {
    }

    /** @param beginTime when the load began, on SystemClock.elapsedRealtime */
    public static void log(String what, long beginTime) {
        // For example, a beginTime of 1000 read at 1250 logs "<what> took 250 ms".
        WeiboLogTool.d(TAG, what + " took " + (SystemClock.elapsedRealtime() - beginTime) + " ms");
    }
}
