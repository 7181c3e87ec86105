package com.nd.weibo;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

/**
 * Settings of the weibo component shared by its screens: the signed-in user.
 */
public final class GlobalSetting {

    private GlobalSetting() {
    }

    /**
     * The uid of the signed-in user, 0 when nobody is signed in.
     */
    public static long getUid() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user == null ? 0 : user.getUser().getUid();
    }
}
