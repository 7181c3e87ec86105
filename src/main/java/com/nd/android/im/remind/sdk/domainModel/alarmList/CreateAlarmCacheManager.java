/*
 * A process-wide store of created alarms keyed by alarm id, in a concurrent map; the code here
 * only empties it, through clear().
 */
package com.nd.android.im.remind.sdk.domainModel.alarmList;

import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateAlarm;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The alarms the user created, by alarm id, kept while the user is signed in.
 */
public final class CreateAlarmCacheManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final CreateAlarmCacheManager INSTANCE = new CreateAlarmCacheManager();

    private final ConcurrentHashMap<String, ICreateAlarm> mAlarms = new ConcurrentHashMap<>();

    private CreateAlarmCacheManager() {
    }

    public static CreateAlarmCacheManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        mAlarms.clear();
    }
}
