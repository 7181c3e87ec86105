/*
 * Wraps a private SharedPreferences file, maincomponent_storage, opened through the application
 * context so no caller's activity is held.
 */
package com.nd.component.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small helpers of the main component: its own key/value storage (the tab lists of the
 * drag-sort page are kept here under "show_items" and "more_items").
 */
public final class MainComponentUtils {

    private static final String STORAGE_NAME = "maincomponent_storage";

    private MainComponentUtils() {
    }

    /**
     * Stores the string under the given name, replacing what was there.
     */
    public static void wirteStringToStorage(Context context, String value, String name) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        getStorage(context).edit().putString(name, value).apply();
    }

    /**
     * Returns the string stored under the given name, or null when nothing was stored.
     */
    public static String readStringFromStorage(Context context, String name) {
        return getStorage(context).getString(name, null);
    }

    private static SharedPreferences getStorage(Context context) {
        // Every call looks the preferences up again; Android hands back the same instance for the
        // same name.
        return context.getApplicationContext().getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
    }
}
