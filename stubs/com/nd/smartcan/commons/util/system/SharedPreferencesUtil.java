// Stand-in for the maker's preferences helper (com.nd.smartcan.commons), not served by any registry.
package com.nd.smartcan.commons.util.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the application's default SharedPreferences.
 */
public class SharedPreferencesUtil {

    private final SharedPreferences mPreferences;

    public SharedPreferencesUtil(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Returns the stored string, or "" when the key is absent.
     */
    public String getString(String key) {
        return mPreferences.getString(key, "");
    }
}
