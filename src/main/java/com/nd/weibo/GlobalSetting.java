package com.nd.weibo;

import com.nd.android.smartcan.vorg.VORGManager;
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

    /**
     * The organisation of the signed-in user (the one its virtual organisation belongs to), 0
     * when nobody is signed in or the user has none.
     */
    public static long getVirtualOrgId() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        if (user == null || user.getUser().getOrganization() == null) {
            return 0;
        }
        return user.getUser().getOrganization().getOrgId();
    }

    /** The virtual organisation the app signed in to, 0 when it uses none. */
    public static long getVirtualVOrgId() {
        return VORGManager.getInstance().getVORGId();
    }

    /** Whether the app runs as a guest (nobody signed in to the account centre). */
    public static boolean isGuestMode() {
        return UCManager.getInstance().isGuest();
    }

    /** The nickname of the signed-in user, empty when nobody is signed in. */
    public static String getNickname() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        if (user == null || user.getUser().getNickName() == null) {
            return "";
        }
        return user.getUser().getNickName();
    }
}
