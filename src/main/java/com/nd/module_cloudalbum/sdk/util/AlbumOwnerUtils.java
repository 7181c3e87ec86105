/*
 * Static pass-throughs for the signed-in user. The uid and the current-user check come from
 * CloudalbumGlobalParam. The session id comes from the ui.util SessionManager, not from the
 * sdk.util class of the same name in this package.
 */
package com.nd.module_cloudalbum.sdk.util;

import com.nd.module_cloudalbum.ui.util.SessionManager;

/**
 * The signed-in user as album owner: the uid, the content service session and whether an id is
 * the user's.
 */
public final class AlbumOwnerUtils {

    private AlbumOwnerUtils() {
    }

    public static String getCurrentUserId() {
        return CloudalbumGlobalParam.getCurrentUid();
    }

    public static String getCurrentSessionId() {
        return SessionManager.getInstance().getSessionId();
    }

    public static boolean isCurrentUser(String uid) {
        return CloudalbumGlobalParam.isCurrentUser(uid);
    }
}
