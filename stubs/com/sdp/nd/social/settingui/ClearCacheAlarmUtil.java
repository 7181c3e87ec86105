// Stand-in for the settings module's cache alarm helper (com.sdp.nd.social.settingui), a package the first
// commit holds no classes of and no registry serves.
package com.sdp.nd.social.settingui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Arms the repeating alarm that wakes the clear-cache receiver, and remembers when the next clearing is due.
 */
public final class ClearCacheAlarmUtil {

    private static final String PREFS = "setting_clear_cache_alarm";
    private static final String KEY_DUE = "due_at";
    private static final String RECEIVER = "com.nd.setting.ui.broadcast.ClearCacheReceiver";

    private ClearCacheAlarmUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static PendingIntent alarmIntent(Context context, long intervalMillis) {
        Intent intent = new Intent().setComponent(new ComponentName(context, RECEIVER));
        intent.putExtra("intervalMillis", intervalMillis);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Whether a clearing was scheduled and its time has come. */
    public static boolean needClearCache(Context context) {
        long due = prefs(context).getLong(KEY_DUE, 0);
        return due > 0 && System.currentTimeMillis() >= due;
    }

    public static void setAlarm(Context context, long triggerAtMillis, long intervalMillis) {
        prefs(context).edit().putLong(KEY_DUE, triggerAtMillis).apply();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC, triggerAtMillis, alarmIntent(context, intervalMillis));
    }

    public static void cancelAlarm(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.cancel(alarmIntent(context, 0));
    }
}
