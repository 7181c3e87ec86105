// Stand-in for the remind UI's alarm scheduler (com.nd.android.im.remind.ui), whose sources the first commit lacks; kept with the
// remind module in src/main/java because it works on the module's alarm types.
package com.nd.android.im.remind.ui.factory;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.local.ILocalRemind;

/**
 * Schedules a received alarm with the system's AlarmManager at its remind time (a broadcast of
 * ACTION_ALARM with the alarm id), and cancels it.
 */
public enum AlarmEventFactory {
    /**
     * The single enum constant makes this a singleton, reached as AlarmEventFactory.INSTANCE.
     */
    INSTANCE;

    /**
     * Action of the broadcast fired at remind time; the intent is limited to this app's package,
     * so only receivers in this app get it.
     */
    public static final String ACTION_ALARM = "com.nd.android.im.remind.ALARM";
    /**
     * Extra that carries the alarm or remind id in that broadcast.
     */
    public static final String EXTRA_ALARM_ID = "alarm_id";

    public void registerAlarm(Context context, BaseReceiveAlarm alarm) {
        // Returns silently when any input is null, because the id is needed for the request code
        // below.
        if (context == null || alarm == null || alarm.getAlarmID() == null) {
            return;
        }
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device; set() replaces an earlier
        // alarm with an equal PendingIntent, so registering the same alarm twice leaves a single
        // schedule.
        manager.set(AlarmManager.RTC_WAKEUP, alarm.getRemindTime().getTime(), pendingIntent(context, alarm));
    }

    public void unregisterAlarm(Context context, BaseReceiveAlarm alarm) {
        if (context == null || alarm == null || alarm.getAlarmID() == null) {
            return;
        }
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancel finds the alarm because pendingIntent rebuilds an equal intent (same action,
        // package and request code); extras do not count in that match.
        manager.cancel(pendingIntent(context, alarm));
    }

    private static PendingIntent pendingIntent(Context context, BaseReceiveAlarm alarm) {
        Intent intent = new Intent(ACTION_ALARM).setPackage(context.getPackageName())
                .putExtra(EXTRA_ALARM_ID, alarm.getAlarmID());
        // The id's hashCode is the request code, giving each id its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the extra of an existing one, and FLAG_IMMUTABLE keeps
        // receivers from changing it.
        return PendingIntent.getBroadcast(context, alarm.getAlarmID().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void registerLocalRemind(Context context, ILocalRemind remind) {
        // Unlike registerAlarm, this also checks the remind time, which set() needs.
        if (context == null || remind == null || remind.getRemindID() == null || remind.getRemindTime() == null) {
            return;
        }
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Local reminds use the same id-keyed PendingIntent shape as received alarms, so
        // unRegisterLocalRemind can cancel with only the id.
        manager.set(AlarmManager.RTC_WAKEUP, remind.getRemindTime().getTime(), pendingIntent(context, remind.getRemindID()));
    }

    public void unRegisterLocalRemind(Context context, ILocalRemind remind) {
        if (context == null || remind == null || remind.getRemindID() == null) {
            return;
        }
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent(context, remind.getRemindID()));
    }

    /**
     * Same intent as the alarm overload, keyed by a bare id so a local remind needs no alarm
     * object.
     */
    private static PendingIntent pendingIntent(Context context, String id) {
        Intent intent = new Intent(ACTION_ALARM).setPackage(context.getPackageName())
                .putExtra(EXTRA_ALARM_ID, id);
        return PendingIntent.getBroadcast(context, id.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
