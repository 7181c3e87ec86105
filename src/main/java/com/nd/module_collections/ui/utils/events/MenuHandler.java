/*
 * Describes each web-page menu handler by its event name, method name and sync flag, so it can be
 * registered and then have handle called.
 */
package com.nd.module_collections.ui.utils.events;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The handler of one menu event of the favorites web pages: the app event it listens to (empty
 * for none), the component method name it is dispatched by, and whether it runs synchronously.
 */
public interface MenuHandler {

    String getEventName();

    String getMethodName();

    boolean isSync();

    /**
     * Runs the action with the given params; the handlers shown return null.
     */
    MapScriptable handle(Context context, MapScriptable params);
}
