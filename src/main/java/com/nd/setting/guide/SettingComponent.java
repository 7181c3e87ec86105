/*
 * Settings component that reads its cache-clearing limits from its properties on init, arms a
 * repeating clear-cache alarm, and serves the settings screen as its appsetting page. The limits
 * live in static volatile fields, so the static helpers used by the settings screen and the
 * clearing code read the latest values without an instance. The static config-list helpers look
 * the component up by id and parse JSON arrays from its properties.
 */
package com.nd.setting.guide;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.sdp.nd.social.settingui.ClearCacheAlarmUtil;

/**
 * The settings component (com.nd.social.appsetting). On start it arms the alarm that clears the cache
 * automatically once it grows past the trigger size; its appsetting page is the settings screen.
 */
public class SettingComponent extends ComponentBase {

    /**
     * 104,857,600 bytes, i.e. 100 MiB, used when the property is missing or not a number.
     */
    private static final long DEFAULT_MAX_CLEAR_CACHE_TRIGGER_VALUE = 100L * 1024 * 1024;
    /**
     * 86,400,000 ms, i.e. one day.
     */
    private static final long DEFAULT_CLEAR_CACHE_TIME_INTERVAL = 24L * 60 * 60 * 1000;

    private static volatile long sMaxClearCacheTriggerValue = DEFAULT_MAX_CLEAR_CACHE_TRIGGER_VALUE;
    private static volatile long sClearCacheTimeInterval = DEFAULT_CLEAR_CACHE_TIME_INTERVAL;

    @Override
    public void onInit() {
        // Both values are read before the alarm is armed, so the alarm uses the configured
        // interval.
        sMaxClearCacheTriggerValue = readLong("max_clear_cache_trigger_value", DEFAULT_MAX_CLEAR_CACHE_TRIGGER_VALUE);
        sClearCacheTimeInterval = readLong("clear_cache_time_interval", DEFAULT_CLEAR_CACHE_TIME_INTERVAL);
        // The alarm is cancelled and then set again; setAlarm gets now plus one interval as its
        // start and the interval itself as its period.
        ClearCacheAlarmUtil.cancelAlarm(getContext());
        ClearCacheAlarmUtil.setAlarm(getContext(), System.currentTimeMillis() + sClearCacheTimeInterval,
                sClearCacheTimeInterval);
    }

    @Override
    public com.nd.smartcan.appfactory.vm.PageWrapper getPage(android.content.Context context,
                                                             com.nd.smartcan.appfactory.vm.PageUri pageUri) {
        // Only the appsetting page maps to SettingsActivity; any other page name returns null.
        return "appsetting".equals(pageUri.getPageName()) ? new com.nd.smartcan.appfactory.vm.PageWrapper(
                com.nd.ui.activity.SettingsActivity.class.getName(), pageUri) : null;
    }

    private long readLong(String key, long defaultValue) {
        // Whitespace is trimmed, so " 200 " reads as 200; a missing or unparsable value, such as
        // "100MB", gives the default.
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
    // Members the com.nd.ui settings screen (another version) calls.
    private static volatile int sTabFlags;
    private static volatile int sNewTabNum;

    /** Whether the badge flag is set (1: new version, 2: new tab configuration). */
    public static boolean checkTabFlag(int flag) {
        // For example, with flags 3 a check of 2 is true; with flags 1 it is false.
        return (sTabFlags & flag) != 0;
    }

    public static void clearTabFlag(android.content.Context context, int flag) {
        // Clears only the given bits; the context is not used.
        sTabFlags &= ~flag;
    }

    public static int getNewTabNum() {
        return sNewTabNum;
    }

    public static boolean isNeedClearCache(long size) {
        // The test is strictly greater: with the default limit, a size of exactly 104,857,600
        // bytes does not need clearing, and one byte more does.
        return size > sMaxClearCacheTriggerValue;
    }

    public static void autoClearCache() {
        // Passes the current trigger value to the clear helper as the size limit, using the
        // application context.
        com.nd.setting.ui.cachemanager.ClearCacheHelper.startClearCache(
                com.nd.smartcan.appfactory.AppFactory.instance().getApplicationContext(), sMaxClearCacheTriggerValue);
    }

    /** The rows of the user setting group: property "appSettingConfigList", a JSON array of {name, event, url}. */
    public static java.util.List<com.nd.setting.ui.bean.ConfigItem> getAppSettingConfigList() {
        return readConfigList("appSettingConfigList");
    }

    /** The rows of the "more" group: property "moreConfigList", as above. */
    public static java.util.List<com.nd.setting.ui.bean.ConfigItem> getMoreConfigList() {
        return readConfigList("moreConfigList");
    }

    private static java.util.List<com.nd.setting.ui.bean.ConfigItem> readConfigList(String key) {
        java.util.List<com.nd.setting.ui.bean.ConfigItem> list = new java.util.ArrayList<>();
        // The component is looked up by its id because these helpers are static; if it is not
        // created or the property is missing, the list is empty.
        ComponentBase cmp = com.nd.smartcan.appfactory.AppFactory.instance().getComponent("com.nd.social.appsetting");
        String json = cmp == null ? null : cmp.getProperty(key, null);
        if (json == null) {
            return list;
        }
        try {
            org.json.JSONArray array = new org.json.JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                org.json.JSONObject item = array.getJSONObject(i);
                // A missing name becomes an empty string, while a missing event or url stays null.
                list.add(new com.nd.setting.ui.bean.ConfigItem(item.optString("name"), item.optString("event", null),
                        item.optString("url", null)));
            }
        } catch (org.json.JSONException e) {
            // Any malformed entry, such as an element that is not an object, empties the whole
            // list rather than returning part of it.
            list.clear();
        }
        return list;
    }
}
