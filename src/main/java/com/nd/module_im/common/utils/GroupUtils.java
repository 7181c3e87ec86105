/*
 * Both lookups read what the IM SDK holds, through the _IMManager singleton. Ids arrive as longs,
 * and the friend lookup turns its id into a string for the SDK.
 */
package com.nd.module_im.common.utils;

import nd.sdp.android.im.sdk._IMManager;

/**
 * Questions about the signed-in user's contacts.
 */
public final class GroupUtils {

    private GroupUtils() {
    }

    /** Whether the user of this id is among the signed-in user's friends. */
    public static boolean isFriend(long uid) {
        // The result is true only when the SDK returns a friend object for this id.
        return _IMManager.instance.getMyFriends().getFriend(String.valueOf(uid)) != null;
    }

    /** The signed-in user's group of this id stored on the device, or null. */
    public static nd.sdp.android.im.sdk.group.Group getGroup(long gid) {
        return _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
    }
}
