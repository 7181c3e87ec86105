package com.nd.android.meui.util;

import com.nd.smartcan.accountclient.UCManager;

/**
 * Helpers of the me screens.
 */
public final class MeHomeUtils {

    private MeHomeUtils() {
    }

    /** The signed-in user's id, 0 when nobody is signed in. */
    public static long getCurrentUserId() {
        return UCManager.getInstance().getCurrentUserId();
    }
}
