/*
 * Each implementation names the event it handles and the method it stands for. onRecieveEvent
 * takes the event's parameter map and returns a result map, which may be null.
 */
package com.nd.android.im.remind.appFactory.event;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * An app event the remind component takes: the event's name, the component method it calls, and
 * whether it runs at once (synchronously).
 */
public interface IReceiveEvent {

    String getEventName();

    String getMethodName();

    boolean isSyn();

    MapScriptable onRecieveEvent(Context context, MapScriptable parameter);
}
