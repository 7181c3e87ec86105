/*
 * Builds a download event as a Bundle and broadcasts it within the app through
 * LocalBroadcastManager under one fixed action; the static helpers read such a broadcast back.
 * Each builder method writes the event type under "actionKey" plus the task id and any extra
 * fields, then returns this for chaining. The normal use is one new instance, one event method,
 * then send. Receivers check the intent with isDownloadEvent, then read the type, id and extras
 * from its extras Bundle.
 */
package com.nd.hy.android.download.core.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.hy.android.download.core.base.Events;
import com.nd.hy.android.download.core.data.model.DownloadStatus;

public class EventDispatcher implements Events {

    /**
     * Holds the extras for one event. Calling a second event method on the same instance
     * overwrites actionKey but leaves the first method's extra fields in place.
     */
    private Bundle mBundle = new Bundle();

    public EventDispatcher() {
        super();
    }

    /**
     * Stores the id under "actionTaskId", which getTaskId reads back, defaulting to -1 when the
     * key is absent.
     */
    private EventDispatcher setTaskId(long taskId) {
        mBundle.putLong("actionTaskId", taskId);
        return this;
    }

    public EventDispatcher add(long taskId) {
        mBundle.putString("actionKey", "eventAdd");
        setTaskId(taskId);
        return this;
    }

    public EventDispatcher start(long taskId, int progress) {
        mBundle.putString("actionKey", "eventStart");
        mBundle.putInt("actionTaskProgress", progress);
        setTaskId(taskId);
        return this;
    }

    public EventDispatcher prepared(long taskId) {
        mBundle.putString("actionKey", "eventPrepared");
        setTaskId(taskId);
        return this;
    }

    public EventDispatcher pause(long taskId, DownloadStatus status) {
        mBundle.putString("actionKey", "eventPause");
        mBundle.putString("actionPauseStatus", status.name());
        setTaskId(taskId);
        return this;
    }

    public EventDispatcher error(long taskId, String message) {
        mBundle.putString("actionKey", "eventError");
        mBundle.putString("actionErrorMsg", message);
        setTaskId(taskId);
        return this;
    }

    public EventDispatcher complete(long taskId) {
        mBundle.putString("actionKey", "eventCompleted");
        setTaskId(taskId);
        return this;
    }

    public EventDispatcher progress(long taskId, int progress) {
        mBundle.putString("actionKey", "eventProgress");
        setTaskId(taskId);
        mBundle.putInt("actionTaskProgress", progress);
        return this;
    }

    public EventDispatcher waiting(long taskId) {
        mBundle.putString("actionKey", "eventWait");
        setTaskId(taskId);
        return this;
    }
    /**
     * The value is stored under "actionTaskSpeed", which getTaskSpeed reads back with a default of
     * 0.
     */
    public EventDispatcher speed(long taskId, long progress) {
        mBundle.putString("actionKey", "eventSpeed");
        setTaskId(taskId);
        mBundle.putLong("actionTaskSpeed", progress);
        return this;
    }
    public EventDispatcher delete(long taskId) {
        mBundle.putString("actionKey", "eventDeleted");
        setTaskId(taskId);
        return this;
    }

    public EventDispatcher reDownload(long taskId) {
        mBundle.putString("actionKey", "eventReDownload");
        setTaskId(taskId);
        return this;
    }

    public void send(Context context) {
        Intent i = new Intent("com.nd.hy.android.component.download.DownloadService");
        i.putExtras(mBundle);
        //不堵塞等待处理
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }

    public static boolean isDownloadEvent(Intent intent) {
        // A null intent returns false. Otherwise the intent's action must equal the exact string
        // that send uses.
        return intent != null && intent.getAction().equals("com.nd.hy.android.component.download.DownloadService");
    }

    public static String getEventType(Bundle data) {
        // Returns null when the bundle has no event type. The is* checks below call equals on this
        // result, so they need a bundle that carries a type, as every builder method sets.
        return data.getString("actionKey");
    }

    public static boolean isAdd(Bundle data) {
        return getEventType(data).equals("eventAdd");
    }

    public static boolean isStart(Bundle data) {
        return getEventType(data).equals("eventStart");
    }

    public static boolean isPrepared(Bundle data) {
        return getEventType(data).equals("eventPrepared");
    }

    public static boolean isPause(Bundle data) {
        return getEventType(data).equals("eventPause");
    }

    public static boolean isError(Bundle data) {
        return getEventType(data).equals("eventError");
    }

    public static boolean isCompleted(Bundle data) {
        return getEventType(data).equals("eventCompleted");
    }

    public static boolean isProgress(Bundle data) {
        return getEventType(data).equals("eventProgress");
    }

    public static boolean isWait(Bundle data) {
        return getEventType(data).equals("eventWait");
    }


    public static boolean isSpeed(Bundle data) {
        return getEventType(data).equals("eventSpeed");
    }

    public static boolean isDeleted(Bundle data) {
        return getEventType(data).equals("eventDeleted");
    }

    public static boolean isReDownload(Bundle data) {
        return getEventType(data).equals("eventReDownload");
    }

    public static long getTaskId(Bundle data) {
        return data.getLong("actionTaskId", -1);
    }

    public static int getTaskProgress(Bundle data) {
        // -1 marks a bundle without a progress value. Only start and progress events set one.
        return data.getInt("actionTaskProgress", -1);
    }
    public static long getTaskSpeed(Bundle data) {
        return data.getLong("actionTaskSpeed", 0);
    }
    public static String getErrorMessage(Bundle data) {
        return data.getString("actionErrorMsg");
    }

    public static DownloadStatus getPauseStatus(Bundle data){
        // Converts the stored enum name back with valueOf, so it applies only to pause events. On
        // a bundle without a pause status, valueOf receives null and throws.
        return DownloadStatus.valueOf(data.getString("actionPauseStatus"));
    }
}
