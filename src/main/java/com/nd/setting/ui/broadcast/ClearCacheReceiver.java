/*
 * Runs when the cache-clearing alarm fires. It clears the cache, using the configured maximum
 * trigger value, only when ClearCacheAlarmUtil says it is needed. On KitKat and later it then
 * cancels the alarm and sets it again one interval after the current time.
 */
package com.nd.setting.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.nd.setting.guide.SettingComponent;
import com.nd.setting.ui.cachemanager.ClearCacheHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.sdp.nd.social.settingui.ClearCacheAlarmUtil;

import java.util.Calendar;

public class ClearCacheReceiver extends BroadcastReceiver {
    private final static String TAG = ClearCacheReceiver.class.getSimpleName();

    public ClearCacheReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ClearCacheAlarmUtil.needClearCache(context)) {
            Logger.i(TAG, "receiver clock, restart to clear cache");
            // The maximum trigger value comes from SettingComponent; this receiver does not decide
            // how much gets cleared.
            ClearCacheHelper.startClearCache(context, SettingComponent.getmMaxClearCacheTriggerValue());
        }
        // re-arm the alarm for the next interval
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ClearCacheAlarmUtil.cancelAlarm(AppFactory.instance().getApplicationContext());
            // Uses the interval carried by the intent and falls back to the configured default;
            // e.g. an interval of 3600000 ms schedules the next firing one hour after now.
            long intervalMillis = intent.getLongExtra("intervalMillis", SettingComponent.getClearCacheTimeInterval());
            ClearCacheAlarmUtil.setAlarm(AppFactory.instance().getApplicationContext(), Calendar.getInstance().getTimeInMillis() + intervalMillis, intervalMillis);
        }
    }
}
