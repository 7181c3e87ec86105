/*
 * Each public method names one analytics event and passes it, with an id, to send. send builds the
 * parameter map that AppFactory's data analytics event expects and triggers it with the app
 * context.
 */
package com.nd.ele.android.exp.core.utils;

import android.content.Context;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Sends the exam player's events to the app's analytics (AppFactory's data analytics event); the
 * event ids are this class's names, the session goes as their value.
 */
public class ExamPlayerAnalyticsUtil {

    public static void view(String id) {
        send("ele_exam_player_view", id);
    }

    public static void completed(String sessionId) {
        send("ele_exam_player_completed", sessionId);
    }

    public static void autoCompleted(String sessionId) {
        send("ele_exam_player_auto_completed", sessionId);
    }

    private static void send(String eventId, String value) {
        Context context = AppContextUtil.getContext();
        // With no app context there is nothing to trigger on, so the event is dropped silently.
        if (context == null) {
            return;
        }
        try {
            MapScriptable<String, String> map = new MapScriptable<>();
            map.put("operate_name", "onEvent");
            map.put("operate_param", eventId);
            // A null value leaves the key out of the map rather than sending it as null.
            if (value != null) {
                map.put("operate_param_map_value", value);
            }
            AppFactory.instance().triggerEvent(context, "appfactory_data_analytics_event", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
