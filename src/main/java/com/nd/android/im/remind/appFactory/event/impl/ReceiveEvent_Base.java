/*
 * Keeps the event name, method name and synchronous flag in final fields that a subclass sets once
 * through its super call, and answers the IReceiveEvent getters from them. Subclasses supply only
 * onRecieveEvent.
 */
package com.nd.android.im.remind.appFactory.event.impl;

import com.nd.android.im.remind.appFactory.event.IReceiveEvent;

/**
 * An event with its name, method and sync flag fixed at construction.
 */
public abstract class ReceiveEvent_Base implements IReceiveEvent {
    private final String mEventName;
    private final String mMethodName;
    private final boolean mIsSyn;

    protected ReceiveEvent_Base(String eventName, String methodName, boolean isSyn) {
        mEventName = eventName;
        mMethodName = methodName;
        mIsSyn = isSyn;
    }

    @Override
    public String getEventName() {
        return mEventName;
    }

    @Override
    public String getMethodName() {
        return mMethodName;
    }

    @Override
    public boolean isSyn() {
        return mIsSyn;
    }
}
