/*
 * Looks up a group in the IM's on-device store by numeric id and copies its id and name into the
 * album's GroupBaseInfo, returning null whenever that fails. The member lookup takes nothing from
 * the IM, so the album pages members from the group service.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.group.GroupBaseInfo;
import com.nd.module_cloudalbum.sdk.bean.group.GroupMember;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * Reads a group the IM keeps on this device, so the album need not ask the server.
 */
public final class ImGroupUtil {

    private ImGroupUtil() {
    }

    /** The IM's local group of gid, or null when the IM doesn't hold it or gid isn't a number. */
    public static GroupBaseInfo getGroupBaseInfoFromIM(Context context, String gid) {
        long id;
        try {
            // Group ids arrive as text; null, empty or "12a" throws here and gives null without a
            // lookup.
            id = Long.parseLong(gid);
        } catch (NumberFormatException e) {
            return null;
        }
        Group group = MyGroups.getInstance().getLocalGroupByGid(id);
        if (group == null) {
            return null;
        }
        // Only the id and name are copied; the other GroupBaseInfo fields keep their defaults.
        GroupBaseInfo info = new GroupBaseInfo();
        info.setGid(group.getGid());
        info.setGname(group.getGroupName());
        return info;
    }

    /**
     * The members of gid the IM holds on this device, or null when it holds none; the album
     * then pages them from the group service. The IM keeps groups here, not member lists.
     */
    public static List<GroupMember> getGroupMembersFromIM(Context context, long gid) {
        return null;
    }
}
