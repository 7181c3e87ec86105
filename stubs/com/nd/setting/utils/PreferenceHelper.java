// Stand-in for the settings module's preference helper (com.nd.setting.utils), a package the first commit
// lacks and no registry serves.
package com.nd.setting.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings module's stored values.
 */
public final class PreferenceHelper {

    private static final String PREFS = "setting_preferences";

    private PreferenceHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
