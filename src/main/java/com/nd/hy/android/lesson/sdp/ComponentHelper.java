/*
 * Looks the enrolment component up by id through AppFactory, where a null component means absent;
 * CmpLaunchUtil builds its page addresses from the same id.
 */
package com.nd.hy.android.lesson.sdp;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Which of the components the lesson pages work with the app holds.
 */
public class ComponentHelper {

    public static final String ENROLL_COMPONENT_ID = "com.nd.sdp.component.elearn-enroll";

    public static boolean isEnrollComponentExist() {
        return AppFactory.instance().getComponent(ENROLL_COMPONENT_ID) != null;
    }
}
