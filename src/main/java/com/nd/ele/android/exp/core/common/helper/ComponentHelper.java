/*
 * Answers whether the enroll component is present in the app by asking the app factory for it by
 * id.
 */
package com.nd.ele.android.exp.core.common.helper;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Which of the components the exam player works with the app holds.
 */
public class ComponentHelper {

    private static final String ENROLL_COMPONENT_ID = "com.nd.sdp.component.elearn-enroll";

    public static boolean isEnrollComponentExist() {
        // A null from the factory means the component is absent; the lookup runs on every call,
        // nothing is cached.
        return AppFactory.instance().getComponent(ENROLL_COMPONENT_ID) != null;
    }
}
