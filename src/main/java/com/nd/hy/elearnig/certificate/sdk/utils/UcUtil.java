/*
 * Sends the user to the account component's sign-in page through AppFactory, using the app context
 * rather than an activity.
 */
package com.nd.hy.elearnig.certificate.sdk.utils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.util.AppContextUtils;

public class UcUtil {

    /** Opens the sign-in page of the account component. */
    public static void launchLogin() {
        AppFactory.instance().goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
    }
}
