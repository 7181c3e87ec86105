/*
 * Each method asks the app factory whether one fixed component id exists in the app and answers
 * false when it does not. The checks hold no state and can be called in any order.
 */
package com.nd.hy.android.elearning.mystudy.util;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Whether the app has the components some my-study menu entries open.
 */
public class DependenciesCheckedUtil {

    public static boolean hasDownloadDependency() {
        return AppFactory.instance().componentExist("com.nd.sdp.component.elearning-course");
    }

    public static boolean hasFaqDependency() {
        return AppFactory.instance().componentExist("com.nd.sdp.component.elearning-act");
    }

    public static boolean hasRecocourseDependency() {
        return AppFactory.instance().componentExist("com.nd.sdp.component.e-recommend-course");
    }

    public static boolean hasSubscribeDependency() {
        return AppFactory.instance().componentExist("com.nd.sdp.component.ele-subscription");
    }
}
