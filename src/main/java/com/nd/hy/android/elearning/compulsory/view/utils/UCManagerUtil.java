/*
 * A single enum instance that answers questions about the user by asking UCManager on every call,
 * so its answers follow any change of sign-in.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import android.content.Context;

import com.nd.smartcan.accountclient.UCManager;

/**
 * The signed-in user as the compulsory-study module sees it, read from the account SDK.
 */
public enum UCManagerUtil {
    INSTANCE;

    private Context mContext;

    public void init(Context context) {
        mContext = context;
    }

    /** The signed-in user's id, 0 for a guest. */
    public long getUserId() {
        return UCManager.getInstance().getCurrentUserId();
    }

    public boolean isUserLogin() {
        // Any user who is not a guest counts as logged in.
        return !UCManager.getInstance().isGuest();
    }
}
