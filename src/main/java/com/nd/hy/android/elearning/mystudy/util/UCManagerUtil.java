/*
 * Reports whether the current account is signed in, meaning the account SDK does not see it as a
 * guest.
 */
package com.nd.hy.android.elearning.mystudy.util;

import com.nd.smartcan.accountclient.UCManager;

/**
 * The sign-in state, read from the account SDK.
 */
public class UCManagerUtil {

    public static boolean isUserLogin() {
        return !UCManager.getInstance().isGuest();
    }
}
