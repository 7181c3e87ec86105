/*
 * Static helpers over one private preferences file named setting_prefs; each call looks the file
 * up again from the given context.
 */
package com.sdp.nd.social.settingui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The setting module's own preferences.
 */
public final class SharedPrefUtil {

    private static final String NAME = "setting_prefs";

    private SharedPrefUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background and returns at once, while getString sees the new
        // value straight away.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
