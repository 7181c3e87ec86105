/*
 * Reads and writes single values in private preference files whose names the caller passes. The
 * constants give the file and key names the album uses. With a null context, each method does
 * nothing or returns the default.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;

/**
 * Values the cloud album keeps between runs (whether its guides were seen, the id of the
 * portrait album), each in a named preference file.
 */
public final class SharedPreferenceUtil {

    public static final String GUIDE_INFO = "cloudalbum_guide_info";
    public static final String IS_SHOW_DEFALT_ALBUM_GUDIE = "is_show_default_album_guide";
    public static final String IS_SHOW_NORAL_ALBUM_GUIDE = "is_show_normal_album_guide";
    public static final String GET_PORTRAIT_ALBUM_ID_GUIDE = "portrait_album_id";

    private SharedPreferenceUtil() {
    }

    /**
     * Returns defValue both when the key was never saved and when context is null, so a caller
     * cannot tell these cases apart.
     */
    public static boolean getBooleanPreference(Context context, String file, String key, boolean defValue) {
        return context == null ? defValue : context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void saveBooleanPreference(Context context, String file, String key, boolean value) {
        if (context != null) {
            // apply writes to disk in the background, so the method returns before the value is on
            // disk; a read made right after still sees the new value in memory.
            context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
        }
    }

    public static void saveStringPreference(Context context, String file, String key, String value) {
        if (context != null) {
            context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }
}
