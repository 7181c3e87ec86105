/*
 * Builds log tag strings from a fixed prefix.
 */
package com.nd.sdf.activityui.common.constant;

/**
 * Names used by the activity UI's logs.
 */
public final class ActResMap {

    private static final String PERFORMANCE_PREFIX = "act_perf_";

    private ActResMap() {
    }

    /** The performance log tag of a task, from its sub tag and code. */
    public static String getPerformanceLogTag(String taskKey) {
        // Plain concatenation: key "X12" gives "act_perf_X12", and a null key gives
        // "act_perf_null".
        return PERFORMANCE_PREFIX + taskKey;
    }
}
