/*
 * Declares the one arrived message and the observable map of what its notification shows.
 */
package com.nd.module_im.notification;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * The notification of one arrived message: "content", "title", "intent" (the chat to open) and
 * "large_icon", as MessageNotifier posts them.
 */
public interface IMsgNotification {

    /**
     * MessageNotifier uses only the first map emitted, adds the vibrate and sound entries to it,
     * and logs an error from here instead of posting.
     */
    Observable<ArrayMap<String, Object>> getNotificationInfo(Context context);

    ISDPMessage getMessage();
}
