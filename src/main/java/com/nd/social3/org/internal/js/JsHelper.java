/*
 * Builds the JS bridge object and its script name into a map, then raises the app factory's
 * register event so pages can call OrgJsBridge under that name.
 */
package com.nd.social3.org.internal.js;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Registers the org module's JS bridge with the app factory.
 */
public final class JsHelper {

    private static final String EVENT_REGISTER_JS_BRIDGE = "event_register_appfactory_jsbridge";
    private static final String JS_NAME = "uc_orgs";

    private JsHelper() {
    }

    public static void registerJsBridge(Context context) {
        MapScriptable map = new MapScriptable();
        map.put("key_js_object", new OrgJsBridge(context));
        map.put("key_js_name", JS_NAME);
        // A new bridge is created on every call, holding the context passed here.
        AppFactory.instance().triggerEvent(context, EVENT_REGISTER_JS_BRIDGE, map);
    }
}
