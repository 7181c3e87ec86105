/*
 * Asks AppFactory, at call time, whether a named component is present in the host app; nothing is
 * cached, so every call checks again.
 */
package com.nd.ele.android.exp.data.util;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Tells which optional components the app that hosts the exam player has.
 */
public class ExamPlayerDependencyUtil {

    private static final String ELE_SHARE_COMPONENT = "com.nd.sdp.component.elearning-share";

    /** Whether the e-learning share component is registered with the host. */
    public static boolean hasEleShareDependency() {
        return AppFactory.instance().componentExist(ELE_SHARE_COMPONENT);
    }
}
