/*
 * Gives the weibo screens one static access point. User and organisation ids come from UCManager
 * and VORGManager on each call, while the application context, permission config and image options
 * live in static fields.
 */
package com.nd.weibo;

import android.content.Context;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.android.weiboui.bean.PermissionConfigInfo;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Settings of the weibo component shared by its screens: the application, the signed-in user, what the user may do
 * (set once the component has read it; null before) and how post images are cached.
 */
public final class GlobalSetting {

    /** The application, set when the host starts the weibo component. */
    public static Context applicationContext;

    /**
     * Readers must allow for null until the component sets this.
     */
    public static PermissionConfigInfo sPermissionConfig;

    private static DisplayImageOptions sWeiboCacheOpt;

    private GlobalSetting() {
    }

    /**
     * The uid of the signed-in user, 0 when nobody is signed in.
     */
    public static long getUid() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        // Treats a CurrentUser as always having a user object; only a missing CurrentUser gives 0.
        return user == null ? 0 : user.getUser().getUid();
    }

    /**
     * The organisation of the signed-in user (the one its virtual organisation belongs to), 0
     * when nobody is signed in or the user has none.
     */
    public static long getVirtualOrgId() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        // A user without an organisation object also gives 0 rather than throwing.
        if (user == null || user.getUser().getOrganization() == null) {
            return 0;
        }
        return user.getUser().getOrganization().getOrgId();
    }

    /** The virtual organisation the app signed in to, 0 when it uses none. */
    public static long getVirtualVOrgId() {
        return VORGManager.getInstance().getVORGId();
    }

    /** Post images: kept in memory and on disk. */
    public static synchronized DisplayImageOptions getWeiboCacheOpt() {
        // Built once on first use; synchronized so that concurrent first calls share one instance.
        if (sWeiboCacheOpt == null) {
            sWeiboCacheOpt = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        }
        return sWeiboCacheOpt;
    }

    /** Whether the app runs in a virtual organisation. */
    public static boolean isInVirtualOrg() {
        // Any id above 0 counts; 0 or a negative id means no virtual organisation.
        return getVirtualVOrgId() > 0;
    }

    /** Whether the app runs as a guest (nobody signed in to the account centre). */
    public static boolean isGuestMode() {
        return UCManager.getInstance().isGuest();
    }

    /** The nickname of the signed-in user, empty when nobody is signed in. */
    public static String getNickname() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        // A user with a null nickname also gives an empty string, so callers never get null.
        if (user == null || user.getUser().getNickName() == null) {
            return "";
        }
        return user.getUser().getNickName();
    }
}
