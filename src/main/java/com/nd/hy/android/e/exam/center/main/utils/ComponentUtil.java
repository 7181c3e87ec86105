/*
 * Reports whether the enroll component is registered, by asking the AppFactory component registry
 * for it under its fixed component id.
 */
package com.nd.hy.android.e.exam.center.main.utils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

public class ComponentUtil {

    public ComponentUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean isEnrollComponentExist(){
        return AppFactory.instance().getIApfComponent().
                componentExist("com.nd.sdp.component.elearn-enroll");
    }
}
