/*
 * Builds one download event in a bundle and sends it as a local broadcast under ACTION. Each
 * builder call stores its values, then sets the event name and task id, and returns the same
 * object so send can follow. Receivers tell events apart by KEY_EVENT and read only the keys that
 * event writes.
 */
package com.nd.sdp.ele.android.download.core.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;

/**
 * One download event (kind, task id and its values), sent inside the app by a local broadcast.
 */
public class EventDispatcher {

    public static final String ACTION = "com.nd.sdp.ele.android.download.DownloadService";
    public static final String KEY_EVENT = "actionKey";
    public static final String KEY_TASK_ID = "actionTaskId";
    public static final String KEY_PROGRESS = "actionTaskProgress";
    public static final String KEY_FILE_SIZE = "actionTaskFileSize";
    public static final String KEY_SPEED = "actionTaskSpeed";
    public static final String KEY_PAUSE_STATUS = "actionPauseStatus";
    public static final String KEY_ERROR = "actionErrorMsg";

    /**
     * Each instance has one bundle, and values from earlier calls stay in it. Reusing an instance
     * therefore carries old progress, size, speed or error keys into the next event.
     */
    private final Bundle mBundle = new Bundle();

    private EventDispatcher event(String name, long taskId) {
        mBundle.putString(KEY_EVENT, name);
        mBundle.putLong(KEY_TASK_ID, taskId);
        return this;
    }

    public EventDispatcher start(long taskId, int progress) {
        mBundle.putInt(KEY_PROGRESS, progress);
        return event("eventStart", taskId);
    }

    public EventDispatcher prepared(long taskId) {
        return event("eventPrepared", taskId);
    }

    public EventDispatcher progress(long taskId, int progress, long fileSize) {
        mBundle.putInt(KEY_PROGRESS, progress);
        mBundle.putLong(KEY_FILE_SIZE, fileSize);
        return event("eventProgress", taskId);
    }

    public EventDispatcher pause(long taskId, DownloadStatus status) {
        // The status goes as its enum name, which a receiver can turn back with valueOf.
        mBundle.putString(KEY_PAUSE_STATUS, status.name());
        return event("eventPause", taskId);
    }

    public EventDispatcher complete(long taskId) {
        return event("eventCompleted", taskId);
    }

    public EventDispatcher error(long taskId, String message) {
        mBundle.putString(KEY_ERROR, message);
        return event("eventError", taskId);
    }

    public EventDispatcher speed(long taskId, long speed) {
        mBundle.putLong(KEY_SPEED, speed);
        return event("eventSpeed", taskId);
    }

    public EventDispatcher waiting(long taskId) {
        return event("eventWait", taskId);
    }

    public EventDispatcher delete(long taskId) {
        return event("eventDeleted", taskId);
    }

    public EventDispatcher reDownload(long taskId) {
        return event("eventReDownload", taskId);
    }

    /** Posts the event and returns at once. */
    public void send(Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtras(mBundle);
        // Delivery stays within this process and happens later on the main thread, not during this
        // call. The same instance can be sent again.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
