/*
 * Declares one loader that emits the notification's data as a single map from string keys to
 * untyped values.
 */
package com.nd.module_im.notification;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import rx.Observable;

/**
 * Gives what a new-message notification shows: "content", "intent" (the chat to open),
 * "large_icon", "is_vibrate" and, when sound is on, "is_sound" (the sound's uri).
 */
public interface NotificationDataSource {

    /**
     * The values are plain Objects, so a reader casts each one by its key.
     */
    Observable<ArrayMap<String, Object>> loadNotification(Context context);
}
