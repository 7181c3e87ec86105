/*
 * Reads the burn-after-reading switch from the IM component's properties on each call. An absent
 * component or property means off. IMComConfig.isSupportMsgBurn comes here.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * The settings of the IM component's chat page.
 */
public final class CompPage_Chat {

    /** The IM component's property that turns on burn-after-reading messages. */
    static final String PROPERTY_SUPPORT_MSG_BURN = "support_msg_burn";

    private CompPage_Chat() {
    }

    public static boolean isSupportMsgBurn() {
        ComponentBase im = AppFactory.instance().getComponent("com.nd.social.im");
        return im != null && im.getPropertyBool(PROPERTY_SUPPORT_MSG_BURN, false);
    }
}
