/*
 * Answers the app factory checks for the module. IsOldVersionAppFac always returns true, so code
 * branching on it always takes the older path. GetEventName reads the name off a context and gives
 * null for a null context.
 */
package com.nd.hy.android.elearning.mystudy.util;

import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;

/**
 * Tells which kind of app factory the module runs in. In the older kind, which this app's host
 * is, a component registers its events itself and gets them by method name; the newer kind
 * delivers every event with an SmcContext that names it.
 */
public class AppLazyInitUtil {

    public static boolean isOldVersionAppFac() {
        return true;
    }

    public static String getEventName(SmcContext context) {
        return context == null ? null : context.getEventName();
    }
}
