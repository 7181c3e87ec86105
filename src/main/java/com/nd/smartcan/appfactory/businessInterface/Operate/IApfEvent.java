/*
 * The component id and method name given at registration pick what a trigger calls; triggerEvent
 * returns nothing, while triggerEventSync returns the answers as an array of maps.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Events between components: a component registers a method for an event name, and a trigger
 * calls the method of every component registered for it.
 */
public interface IApfEvent {

    void registerEvent(Context context, String eventName, String componentId, String methodName, boolean isSync);

    void triggerEvent(Context context, String eventName, MapScriptable param);

    MapScriptable[] triggerEventSync(Context context, String eventName, MapScriptable param);
}
