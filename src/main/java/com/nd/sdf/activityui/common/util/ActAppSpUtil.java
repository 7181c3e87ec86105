/*
 * Keeps one lazily created wrapper around a private preferences file that stores string values.
 */
package com.nd.sdf.activityui.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The activity UI's shared preferences.
 */
public final class ActAppSpUtil {

    private static ActAppSpUtil sInstance;

    private final SharedPreferences mSp;

    private ActAppSpUtil(Context context) {
        // Only the application context is used, so the singleton never holds on to the screen that
        // first asked for it.
        mSp = context.getApplicationContext().getSharedPreferences("act_app_sp", Context.MODE_PRIVATE);
    }

    public static synchronized ActAppSpUtil getInstatce(Context context) {
        if (sInstance == null) {
            sInstance = new ActAppSpUtil(context);
        }
        return sInstance;
    }

    public void setValue(String key, String value) {
        // apply writes to disk asynchronously, but getValue in the same process sees the new value
        // at once.
        mSp.edit().putString(key, value).apply();
    }

    public String getValue(String key) {
        // Returns null when the key was never set.
        return mSp.getString(key, null);
    }
}
