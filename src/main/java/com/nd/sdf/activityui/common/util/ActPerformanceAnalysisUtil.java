/*
 * Keeps one lazily created instance that writes task timings to the Android debug log.
 */
package com.nd.sdf.activityui.common.util;

import android.content.Context;
import android.util.Log;

/**
 * Logs how long the activity UI's tasks take.
 */
public final class ActPerformanceAnalysisUtil {

    private static ActPerformanceAnalysisUtil sInstance;

    private ActPerformanceAnalysisUtil() {
    }

    /**
     * The context is not stored, so any context may be passed.
     */
    public static synchronized ActPerformanceAnalysisUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ActPerformanceAnalysisUtil();
        }
        return sInstance;
    }

    /** Logs the time a task took, in milliseconds. */
    public void getConsumingLog(String tag, String logTag, long consumingMs) {
        // For example, logTag "act_perf_X" and 120 give the line "act_perf_X took 120 ms".
        Log.d(tag, logTag + " took " + consumingMs + " ms");
    }
}
