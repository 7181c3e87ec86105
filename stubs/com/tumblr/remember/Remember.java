// Stand-in for com.tumblr:remember (served only from jcenter, which is gone): preferences kept in memory and on disk.
package com.tumblr.remember;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores small values in the shared preferences named at init.
 */
public final class Remember {

    /**
     * Only the file is held; each get reads SharedPreferences, while Remember also caches every
     * value in memory.
     */
    private static SharedPreferences sPrefs;

    private Remember() {
    }

    public static synchronized void init(Context context, String sharedPrefsName) {
        sPrefs = context.getApplicationContext().getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        if (sPrefs == null) {
            throw new IllegalStateException("Remember.init was not called");
        }
        return sPrefs;
    }

    public static boolean getBoolean(String key, boolean fallback) {
        return prefs().getBoolean(key, fallback);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static String getString(String key, String fallback) {
        return prefs().getString(key, fallback);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
