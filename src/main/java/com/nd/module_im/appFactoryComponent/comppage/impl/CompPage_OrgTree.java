/*
 * Reads two organisation-page switches from the IM component's boolean properties on each call:
 * VOrg support and searching users across the whole VOrg.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * The settings of the IM component's organisation page.
 */
public final class CompPage_OrgTree {

    static final String PROPERTY_SUPPORT_VORG = "support_vorg";
    static final String PROPERTY_SEARCH_WHOLE_VORG = "search_user_from_whole_vorg";

    private CompPage_OrgTree() {
    }

    private static boolean property(String key) {
        ComponentBase im = AppFactory.instance().getComponent("com.nd.social.im");
        // An absent component or property gives false for both switches.
        return im != null && im.getPropertyBool(key, false);
    }

    public static boolean isSupportVOrg() {
        return property(PROPERTY_SUPPORT_VORG);
    }

    public static boolean isSearchUserFromWholeVOrg() {
        return property(PROPERTY_SEARCH_WHOLE_VORG);
    }
}
