/*
 * Reports my-study analytics events by building a parameter map and handing it to the app factory
 * under one fixed event name. Each public method only picks the event id and an optional value,
 * and triggerEvent does the rest.
 */
package com.nd.hy.android.elearning.mystudy.util;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Sends the my-study analytics events to the app's analytics handler.
 */
public class CloudAtlasUtil {

    private static final String EVENT = "appfactory_data_analytics_event";

    public static void eventMyStudyHome(Context context) {
        triggerEvent(context, "ele_mystudy_home", null);
    }

    public static void eventMyStudyTab(Context context, String tabName) {
        triggerEvent(context, "ele_mystudy_tab", tabName);
    }

    /**
     * Sends nothing when context is null. A null or empty value leaves the value key out, so
     * eventMyStudyHome's map holds only the operation name and the event id.
     */
    private static void triggerEvent(Context context, String eventId, String value) {
        if (context == null) {
            return;
        }
        MapScriptable<String, String> map = new MapScriptable<>();
        map.put("operate_name", "onEvent");
        map.put("operate_param", eventId);
        if (value != null && value.length() > 0) {
            map.put("operate_param_map_value", value);
        }
        AppFactory.instance().triggerEvent(context, EVENT, map);
    }

    /** A module of the study centre's menu is opened (e.g. the exams). */
    public static void eventMyStudyFuncExam(Context context, String funcName) {
        triggerEvent(context, "ele_mystudy_func", funcName);
    }
}
