// Stand-in for the maker's UC REST client helpers (com.nd.sdp.android.uc.client), not served by any registry.
package com.nd.sdp.android.uc.client.util;

import com.nd.smartcan.accountclient.UCManager;

/**
 * The sign-in state, read from the account SDK.
 */
public class UCManagerUtil {

    public static boolean isUserLogin() {
        return !UCManager.getInstance().isGuest();
    }

    /** The signed-in user's uc id, as text ("0" for a guest). */
    public static String getUserId() {
        return String.valueOf(UCManager.getInstance().getCurrentUserId());
    }

    /** The signed-in user's nick name (null for a guest). */
    public static String getNickName() {
        UCManager manager = UCManager.getInstance();
        return manager.isGuest() || manager.getCurrentUser() == null || manager.getCurrentUser().getUser() == null
                ? null : manager.getCurrentUser().getUser().getNickName();
    }
}
