/*
 * Stores and reads string values in one private SharedPreferences file, reached through the
 * application context.
 */
package com.nd.sdp.party.login.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value storage of the party login (account name and token answer) in one private file.
 */
public class SharedPreferenceUtil {

    private static final String FILE = "party_login_shared_preference";

    private static SharedPreferences prefs(Context context) {
        // The application context is used, so passing in an activity does not tie the preferences
        // object to that activity.
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String key, String value) {
        // commit() writes synchronously; its success flag is not returned to the caller.
        prefs(context).edit().putString(key, value).commit();
    }

    public static String read(Context context, String key, String defaultValue) {
        // Returns defaultValue when the key was never written.
        return prefs(context).getString(key, defaultValue);
    }
}
