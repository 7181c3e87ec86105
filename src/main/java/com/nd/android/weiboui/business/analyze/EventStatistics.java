/*
 * Forwards each action to DataCollection.stopMethodTracing with the fixed "microblog" label, the
 * caller's eventId and the value "1"; the private constructor leaves only static use.
 */
package com.nd.android.weiboui.business.analyze;

import android.content.Context;

import com.nd.android.smartcan.datacollection.DataCollection;

/**
 * Counts what users do in the weibo screens (one "microblog" event per action) through the data
 * collection SDK.
 */
public final class EventStatistics {

    private EventStatistics() {
    }

    public static void onEventValue(Context context, String eventId) {
        DataCollection.stopMethodTracing(context, "microblog", eventId, "1");
    }
}
