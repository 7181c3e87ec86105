/*
 * Implements the refresh menu action asynchronously by passing its params on to the web
 * container's reload event.
 */
package com.nd.module_collections.ui.utils.events;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * "Refresh" of the web page menu: the page reloads through the web container's own reload event,
 * so this handler listens to no event of its own.
 */
public class RefreshMenuHandler implements MenuHandler {

    @Override
    public String getEventName() {
        // An empty name means, as MenuHandler states, that no app event is listened to for this
        // handler.
        return "";
    }

    @Override
    public String getMethodName() {
        return "dealMenuRefresh";
    }

    @Override
    public boolean isSync() {
        return false;
    }

    @Override
    public MapScriptable handle(Context context, MapScriptable params) {
        // Params are passed through unchanged, and null is returned because the reload gives the
        // caller no result.
        AppFactory.instance().triggerEvent(context, "appfactory_webcom_reload_event_name", params);
        return null;
    }
}
