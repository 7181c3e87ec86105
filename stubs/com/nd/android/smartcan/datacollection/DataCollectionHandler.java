// Stand-in for the maker's data-collection SDK (com.nd.android.smartcan.datacollection), not served by any registry.
package com.nd.android.smartcan.datacollection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The event stores by event name.
 */
public final class DataCollectionHandler {

    private static final Map<String, IEventSave> EVENT_SAVES = new ConcurrentHashMap<String, IEventSave>();

    private DataCollectionHandler() {
    }

    public static void addEventSave(String eventName, IEventSave eventSave) {
        if (eventName != null && eventSave != null) {
            EVENT_SAVES.put(eventName, eventSave);
        }
    }

    static IEventSave getEventSave(String eventName) {
        return eventName == null ? null : EVENT_SAVES.get(eventName);
    }
}
