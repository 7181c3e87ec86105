/*
 * Looks up groups stored on the device through the SDK's _IMManager singleton. This is the same
 * lookup that GroupUtils.getGroup makes.
 */
package com.nd.module_im.common.utils;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

/**
 * Reads contacts from the IM SDK.
 */
public final class ContactSdkUtil {

    private ContactSdkUtil() {
    }

    /** The group of this id the device knows, or null. */
    public static Group getGroupByGid(long gid) {
        return _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
    }
}
