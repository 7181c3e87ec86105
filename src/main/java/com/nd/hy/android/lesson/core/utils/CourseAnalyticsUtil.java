/*
 * Reports named course events by firing the app factory's analytics event with a map. The map
 * holds the operation name "onEvent" and the event id as its parameter.
 */
package com.nd.hy.android.lesson.core.utils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Course events for the app's analytics handler.
 */
public class CourseAnalyticsUtil {

    /** From a course to one of its exams. */
    public static void ele2CourseToexam() {
        onEvent("ele2_course_toexam");
    }

    /** From a course to its ratings. */
    public static void ele2CourseEvacheck() {
        onEvent("ele2_course_evacheck");
    }

    private static void onEvent(String eventId) {
        try {
            MapScriptable<String, String> map = new MapScriptable<>();
            map.put("operate_name", "onEvent");
            map.put("operate_param", eventId);
            AppFactory.instance().triggerEvent(AppContextUtils.getContext(), "appfactory_data_analytics_event", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
