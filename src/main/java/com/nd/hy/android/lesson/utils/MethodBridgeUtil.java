/*
 * Each method fires one MethodBridge call with no arguments under a fixed string key. The key must
 * match what the receiving page registers, and the compiler cannot check that match.
 */
package com.nd.hy.android.lesson.utils;

import com.nd.hy.android.commons.bridge.MethodBridge;

public class MethodBridgeUtil {

    /** Tells the course info page the user's enrolment changed. */
    public static void refreshEnroll() {
        MethodBridge.call("com.nd.hy.android.lesson.fragment.refreshEnrollStateChange");
    }

    /** Asks the course study screen to load the catalogue again (after progress was made). */
    public static void refreshAfterProgress() {
        MethodBridge.call("com.nd.hy.android.platform.course.RequestCatalog");
    }

    /** Asks the course info page to load the course again. */
    public static void refreshCourseInfo() {
        MethodBridge.call("com.nd.hy.android.lesson.fragment.CourseInfoFragment.requestData");
    }
}
