/*
 * Forwards named user actions of the compulsory-study screens to the app factory as analytics
 * events. Every public method fixes an event id and passes it to triggerEvent. That method wraps
 * the id and the operation name in a map and fires one shared factory event, so only the id tells
 * the actions apart.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Sends the compulsory-study analytics events to the app's analytics handler.
 */
public class AnalyticsUtils {

    /**
     * The factory event name that every id is sent under; its handler finds the id in the map
     * under operate_param.
     */
    private static final String EVENT = "appfactory_data_analytics_event";

    /** The user continues the course last studied in a task resource. */
    public static void eventCourseConSelect(Context context) {
        triggerEvent(context, "ele_f_course_continue_select");
    }

    /** The user opens a task resource. */
    public static void eventCourseSelect(Context context) {
        triggerEvent(context, "ele_f_course_select");
    }

    /** The user opens a task of the task lists. */
    public static void eventTaskSelect(Context context) {
        triggerEvent(context, "ele_f_task_select");
    }

    /** The user opens a recommended item of the home banner. */
    public static void eventRecommandSelect(Context context) {
        triggerEvent(context, "ele_f_recommand_select");
    }

    /** The user opens the rank from the home. */
    public static void eventTopRank(Context context) {
        triggerEvent(context, "ele_f_top_rank");
    }

    /** The user switches to a task tab of the home; the tab's title goes with the event. */
    public static void eventTaskTab(Context context, String tabName) {
        // The tab title is appended as it stands: a title of "x" gives "ele_f_task_tab_x", and a
        // null title gives "ele_f_task_tab_null".
        triggerEvent(context, "ele_f_task_tab_" + tabName);
    }

    private static void triggerEvent(Context context, String eventId) {
        // A null context sends nothing, so the event is lost instead of the call failing.
        if (context == null) {
            return;
        }
        MapScriptable<String, String> map = new MapScriptable<>();
        map.put("operate_name", "onEvent");
        map.put("operate_param", eventId);
        AppFactory.instance().triggerEvent(context, EVENT, map);
    }
}
