package com.nd.hy.android.lesson.utils;

/**
 * Settings the lesson pages launch other pages with.
 */
public class CourseLaunchUtil {

    /** Host of the attendance gateway whose map page shows where a screening is; none by default. */
    public static String eAttendenceGatewayHost;
}
