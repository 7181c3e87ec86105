/*
 * Single static entry point for behaviour events; a null context or a null event id drops the
 * event without a trace.
 */
package com.nd.hy.android.e.exam.center.main.utils;

import android.content.Context;

import com.nd.hy.android.commons.util.Ln;

/**
 * Records the exam centre's user-behaviour events; no analytics service is joined, so events go to the log.
 */
public class DataAnalysisUtil {

    public static void onAnalyticsEvent(Context context, String eventId) {
        if (context != null && eventId != null) {
            // context is only null-checked here, never used.
            Ln.d("analytics event: " + eventId);
        }
    }
}
