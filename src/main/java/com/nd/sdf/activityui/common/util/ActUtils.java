/*
 * Broadcasts an operation code and its payload to every EventBus subscriber for Message.
 */
package com.nd.sdf.activityui.common.util;

import android.os.Message;

import de.greenrobot.event.EventBus;

/**
 * Tells the other activity screens about an operation, as a Message on the event bus.
 */
public final class ActUtils {

    private ActUtils() {
    }

    public static void postActivityOperation(int what, Object obj) {
        // Message.obtain reuses a pooled message instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        EventBus.getDefault().post(msg);
    }
}
