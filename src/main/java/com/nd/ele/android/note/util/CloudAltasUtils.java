/*
 * Wraps an analytics event into the map the app factory's event mechanism takes and triggers it
 * with the application context.
 */
package com.nd.ele.android.note.util;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

/**
 * Sends the note analytics events, with their parameters, to the app's analytics handler.
 */
public class CloudAltasUtils {

    private static final String EVENT = "appfactory_data_analytics_event";

    public static void onEvent(String eventId, Map<String, String> params) {
        Context context = AppFactory.instance().getApplicationContext();
        // With no application context nothing is sent, and the event is dropped without an error.
        if (context == null) {
            return;
        }
        MapScriptable<String, Object> map = new MapScriptable<>();
        map.put("operate_name", "onEvent");
        map.put("operate_param", eventId);
        // The parameter map is attached only when it has entries, so null and empty both send only
        // the event id.
        if (params != null && !params.isEmpty()) {
            map.put("operate_param_map_value", params);
        }
        AppFactory.instance().triggerEvent(context, EVENT, map);
    }
}
