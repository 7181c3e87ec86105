/*
 * A process-wide singleton that fans out alarm changes: screens register listeners, and whoever
 * learns of a change calls onAlarmChanged. That call forwards the alarm id and the change to each
 * listener in registration order, on the calling thread.
 */
package com.nd.android.im.remind.appFactory.event;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the change of an alarm on to whoever listens (the screens that show alarms).
 */
public final class AlarmDispatchFactory {
    private static final AlarmDispatchFactory INSTANCE = new AlarmDispatchFactory();

    /**
     * Hears alarm changes.
     */
    public interface IAlarmChangedListener {
        void onAlarmChanged(String alarmID, DispatchAlarmChanged changed);
    }

    /**
     * Copy-on-write, so listeners may register, or clear() may run, while a dispatch is iterating;
     * that dispatch keeps its snapshot.
     */
    private final CopyOnWriteArrayList<IAlarmChangedListener> mListeners = new CopyOnWriteArrayList<>();

    private AlarmDispatchFactory() {
    }

    public static AlarmDispatchFactory getInstance() {
        return INSTANCE;
    }

    public void addListener(IAlarmChangedListener listener) {
        if (listener != null) {
            // Nulls are ignored, and addIfAbsent stops a listener from being registered twice, so
            // it hears each change once.
            mListeners.addIfAbsent(listener);
        }
    }

    public void onAlarmChanged(String alarmID, DispatchAlarmChanged changed) {
        for (IAlarmChangedListener listener : mListeners) {
            listener.onAlarmChanged(alarmID, changed);
        }
    }

    public void clear() {
        mListeners.clear();
    }
}
