package com.nd.setting.guide;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.sdp.nd.social.settingui.ClearCacheAlarmUtil;

/**
 * The settings component (com.nd.social.appsetting). On start it arms the alarm that clears the cache
 * automatically once it grows past the trigger size.
 */
public class SettingComponent extends ComponentBase {

    private static final long DEFAULT_MAX_CLEAR_CACHE_TRIGGER_VALUE = 100L * 1024 * 1024;
    private static final long DEFAULT_CLEAR_CACHE_TIME_INTERVAL = 24L * 60 * 60 * 1000;

    private static volatile long sMaxClearCacheTriggerValue = DEFAULT_MAX_CLEAR_CACHE_TRIGGER_VALUE;
    private static volatile long sClearCacheTimeInterval = DEFAULT_CLEAR_CACHE_TIME_INTERVAL;

    @Override
    public void onInit() {
        sMaxClearCacheTriggerValue = readLong("max_clear_cache_trigger_value", DEFAULT_MAX_CLEAR_CACHE_TRIGGER_VALUE);
        sClearCacheTimeInterval = readLong("clear_cache_time_interval", DEFAULT_CLEAR_CACHE_TIME_INTERVAL);
        ClearCacheAlarmUtil.cancelAlarm(getContext());
        ClearCacheAlarmUtil.setAlarm(getContext(), System.currentTimeMillis() + sClearCacheTimeInterval,
                sClearCacheTimeInterval);
    }

    private long readLong(String key, long defaultValue) {
        String value = getProperty(key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Cache size in bytes above which the automatic clearing empties the cache. */
    public static long getmMaxClearCacheTriggerValue() {
        return sMaxClearCacheTriggerValue;
    }

    /** Time in milliseconds between two automatic clearings. */
    public static long getClearCacheTimeInterval() {
        return sClearCacheTimeInterval;
    }
}
