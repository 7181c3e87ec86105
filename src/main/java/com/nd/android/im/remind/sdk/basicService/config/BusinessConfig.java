/*
 * Holds fixed settings plus a per-user sync mark kept in the private preferences file
 * remind_business_config. The user id and context are looked up from UCManager and AppFactory on
 * every call, so they follow whoever is signed in at that moment.
 */
package com.nd.android.im.remind.sdk.basicService.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * Settings of the remind SDK: the page size of alarm lists, how long after its time an alarm
 * expires, and (per user, kept on the device) the update time of the last synchronised alarm.
 */
public final class BusinessConfig {
    public static final int PageSize = 20;
    /** An alarm expires a day after its remind time. */
    public static final long Alarm_EXPIRE_DELAY = 24L * 60 * 60 * 1000;

    private static final String PREFS = "remind_business_config";
    private static final String KEY_LAST_UPDATE = "last_alarm_update_time_";
    private static final BusinessConfig INSTANCE = new BusinessConfig();

    private BusinessConfig() {
    }

    public static BusinessConfig getInstance() {
        return INSTANCE;
    }

    public long getLastAlarmUpdateTime() {
        // The user id is appended to the key, e.g. user 123 reads last_alarm_update_time_123, so
        // users on one device keep separate marks. It gives 0 when nothing is stored.
        return prefs().getLong(KEY_LAST_UPDATE + UCManager.getInstance().getCurrentUserId(), 0);
    }

    public void setLastAlarmUpdateTime(long time) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        prefs().edit().putLong(KEY_LAST_UPDATE + UCManager.getInstance().getCurrentUserId(), time).apply();
    }

    private static SharedPreferences prefs() {
        return AppFactory.instance().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The signed-in user. */
    public long getUserID() {
        return UCManager.getInstance().getCurrentUserId();
    }

    public Context getContext() {
        return AppFactory.instance().getApplicationContext();
    }
}
