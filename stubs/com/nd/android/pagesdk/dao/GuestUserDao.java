// Stand-in for the maker's page SDK guest-user table (com.nd.android.pagesdk.dao), not served by any registry.
package com.nd.android.pagesdk.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * The names of users a guest has seen, kept per uid in the app's preferences.
 */
public class GuestUserDao {

    private static final String PREFS = "pagesdk_guest_users";

    private final SharedPreferences prefs;

    public GuestUserDao(String baseUrl) throws DaoException {
        Context context = AppContextUtils.getContext();
        if (context == null) {
            throw new DaoException(0, "no application context");
        }
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The name stored for uid, or the uid itself when none is stored. */
    public String getUserName(long uid) throws DaoException {
        return prefs.getString(String.valueOf(uid), String.valueOf(uid));
    }

    /** Stores the name of uid. */
    public void putUserName(long uid, String name) {
        prefs.edit().putString(String.valueOf(uid), name).apply();
    }
}
