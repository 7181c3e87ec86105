package com.nd.module_im.appFactoryComponent;

import android.content.Context;

import com.nd.module_im.IMGlobalVariable;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The IM component (com.nd.social.im) of the app, and the events it sends to other components.
 */
public class IMComponent extends ComponentBase {

    /** The event that asks the ERP component to place an order for a user. */
    public static final String EVENT_PLACE_ERP_ORDER = "im_erp_place_order";

    @Override
    public void onInit() {
    }

    /** The signed-in user's uid as text. */
    public static String getCurrentUid() {
        return IMGlobalVariable.getCurrentUri();
    }

    /** Asks the ERP component to place an order for the user of this uri and name. */
    public static void notifyPlaceErpOrder(Context context, String uid, String name, String extra) {
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("uid", uid);
        param.put("name", name);
        param.put("extra", extra);
        AppFactory.instance().triggerEvent(context, EVENT_PLACE_ERP_ORDER, param);
    }
}
