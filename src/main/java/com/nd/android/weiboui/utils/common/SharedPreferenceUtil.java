/*
 * Thin wrappers that open a private SharedPreferences file by name on every call and read or write
 * a single key. Writes use apply, so they return before the value reaches disk, while reads in the
 * same process see the new value at once. A missing key reads as "" for strings, 0 for longs, or
 * the caller's default for ints.
 */
package com.nd.android.weiboui.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in a named shared preference file of the weibo screens.
 */
public final class SharedPreferenceUtil {

    private SharedPreferenceUtil() {
    }

    private static SharedPreferences file(Context ctx, String fileName) {
        // MODE_PRIVATE limits the file to this app, and the framework caches opened files, so
        // looking one up by name on each call is cheap.
        return ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void saveStringPreference(Context ctx, String fileName, String key, String value) {
        file(ctx, fileName).edit().putString(key, value).apply();
    }

    public static void saveLongPreference(Context ctx, String fileName, String key, long value) {
        file(ctx, fileName).edit().putLong(key, value).apply();
    }

    public static void saveIntPreference(Context ctx, String fileName, String key, int value) {
        file(ctx, fileName).edit().putInt(key, value).apply();
    }

    /**
     * The stored text, or "" when there is none.
     */
    public static String getStringPreference(Context ctx, String fileName, String key) {
        return file(ctx, fileName).getString(key, "");
    }

    /**
     * The stored number, or 0 when there is none.
     */
    public static long getLongPreference(Context ctx, String fileName, String key) {
        return file(ctx, fileName).getLong(key, 0);
    }

    /**
     * Unlike the string and long getters, this one takes its fallback value from the caller.
     */
    public static int getIntPreference(Context ctx, String fileName, String key, int defaultValue) {
        return file(ctx, fileName).getInt(key, defaultValue);
    }

    public static void removePreference(Context ctx, String fileName, String key) {
        // Removing a key that is not stored changes nothing.
        file(ctx, fileName).edit().remove(key).apply();
    }
}
