/*
 * Reads the current user's id from the account client singleton on every call; nothing is cached
 * here.
 */
package com.nd.module_cloudalbum.ui.util;

import com.nd.smartcan.accountclient.UCManager;

/**
 * The signed-in user's uid, 0 while nobody is signed in.
 */
public final class UserIdProvider {

    private UserIdProvider() {
    }

    public static long getUserId() {
        return UCManager.getInstance().getCurrentUserId();
    }
}
