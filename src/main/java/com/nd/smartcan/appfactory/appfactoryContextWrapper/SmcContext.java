/*
 * Wraps a caller's context so that every Context call still reaches that base, while the wrapper
 * also carries the event name fixed at construction.
 */
package com.nd.smartcan.appfactory.appfactoryContextWrapper;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context an event is delivered with: the caller's context plus the name of the event.
 */
public class SmcContext extends ContextWrapper {

    private final String mEventName;

    public SmcContext(Context base, String eventName) {
        super(base);
        mEventName = eventName;
    }

    public String getEventName() {
        return mEventName;
    }
}
