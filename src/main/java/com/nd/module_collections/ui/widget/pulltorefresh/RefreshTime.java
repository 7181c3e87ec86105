/*
 * Stores one refresh-time string in a private preferences file so that it survives restarts. Both
 * methods open the same file and key.
 */
package com.nd.module_collections.ui.widget.pulltorefresh;

import android.content.Context;

/**
 * When the favourites list was last refreshed, kept between runs.
 */
public final class RefreshTime {

    private static final String PREFERENCES = "collections_refresh_time";
    private static final String KEY = "refresh_time";

    private RefreshTime() {
    }

    public static String getRefreshTime(Context context) {
        // Gives the empty string, not null, until a time has been saved.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY, "");
    }

    public static void setRefreshTime(Context context, String time) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY, time).apply();
    }
}
