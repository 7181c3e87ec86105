/*
 * Times named steps using one static map of start times, shared across threads under the class
 * lock.
 */
package com.nd.ele.android.exp.data.util;

import com.nd.ele.android.exp.data.common.ExpLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures how long a step of the exam player takes: iStart marks its start, iEnd logs the time
 * since then (an end without a start logs nothing).
 */
public class ConsumeUtils {

    private static final String TAG = "ConsumeUtils";
    private static final Map<String, Long> sStarts = new HashMap<>();

    public static synchronized void iStart(String key) {
        // Calling iStart again with the same key overwrites the earlier start time.
        sStarts.put(key, System.currentTimeMillis());
    }

    public static synchronized void iEnd(String key) {
        // Removing the start time means a second iEnd for the same key logs nothing; for example,
        // iStart at 1000 ms followed by iEnd at 1250 ms logs consume key=250ms.
        Long start = sStarts.remove(key);
        if (start != null) {
            ExpLog.iLocal(TAG, "consume " + key + "=" + (System.currentTimeMillis() - start) + "ms");
        }
    }
}
