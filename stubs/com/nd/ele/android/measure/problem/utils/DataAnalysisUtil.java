// Stand-in for the maker's measure problem SDK analytics helper (com.nd.ele.android.measure.problem.utils), not served by any registry.
package com.nd.ele.android.measure.problem.utils;

import android.content.Context;

import com.nd.hy.android.commons.util.Ln;

/**
 * Records user-behaviour events; no analytics service is joined, so events are written to the log.
 */
public class DataAnalysisUtil {

    public static void onAnalyticsEvent(Context context, String eventId) {
        onAnalyticsEvent(context, eventId, null);
    }

    public static void onAnalyticsEvent(Context context, String eventId, String value) {
        if (context == null || eventId == null) {
            return;
        }
        Ln.d("analytics event: " + eventId + (value == null ? "" : " = " + value));
    }
}
