package com.nd.hy.android.lesson.utils;

import com.nd.hy.android.commons.bridge.MethodBridge;

public class MethodBridgeUtil {

    /** Tells the course info page the user's enrolment changed. */
    public static void refreshEnroll() {
        MethodBridge.call("com.nd.hy.android.lesson.fragment.refreshEnrollStateChange");
    }
}
