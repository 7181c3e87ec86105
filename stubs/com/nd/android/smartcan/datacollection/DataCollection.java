// Stand-in for the maker's data-collection SDK (com.nd.android.smartcan.datacollection), not served by any registry; keeps data on the device only.
package com.nd.android.smartcan.datacollection;

import android.content.Context;
import android.util.Log;

/**
 * Records measurements. A measurement goes to the event store added under its event name, or to
 * the log when there is none; nothing is sent anywhere.
 */
public final class DataCollection {

    private static final String TAG = "DataCollection";

    private DataCollection() {
    }

    public static void stopMethodTracing(Context context, String eventName, String key, String value) {
        IEventSave eventSave = DataCollectionHandler.getEventSave(eventName);
        if (eventSave != null) {
            eventSave.saveEvent(eventName, key, value);
        } else {
            Log.d(TAG, eventName + " " + key + "=" + value);
        }
    }
}
