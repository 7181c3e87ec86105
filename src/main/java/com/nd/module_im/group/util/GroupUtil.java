/*
 * Looks up the user's locally stored groups by gid to tell whether one burns read messages and to
 * build a display name tagged with the group's kind.
 */
package com.nd.module_im.group.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.R;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

/**
 * Helpers over the user's groups.
 */
public final class GroupUtil {

    private GroupUtil() {
    }

    /** True when the user's group of this gid burns its messages once read. */
    public static boolean isBurnMsgGroup(long gid) {
        Group group = MyGroups.getInstance().getLocalGroupByGid(gid);
        // A gid with no local group counts as not burning.
        return group != null && group.getMsgPolicy() == GroupMsgPolicy.Burn;
    }

    /**
     * The group's name, with its kind in front for a department or recommended group; the gid
     * when the user has no such group.
     */
    public static CharSequence getGroupNameWithTag(Context context, String gid) {
        // An empty, null or non-numeric gid, such as "-5", is returned unchanged; a digit string
        // too long for a long still reaches parseLong, which throws NumberFormatException.
        if (TextUtils.isEmpty(gid) || !TextUtils.isDigitsOnly(gid)) {
            return gid;
        }
        Group group = MyGroups.getInstance().getLocalGroupByGid(Long.parseLong(gid));
        if (group == null) {
            return gid;
        }
        // An empty name falls back to the gid; e.g. gid "42" of a department group with no name
        // gives the department string formatted with "42".
        String name = TextUtils.isEmpty(group.getGroupName()) ? gid : group.getGroupName();
        switch (GroupTag.getTag(group.getTag())) {
            case DEPARTMENT:
                return context.getString(R.string.im_chat_group_tag_department, name);
            case RECOMMEND:
                return context.getString(R.string.im_chat_group_tag_recommend, name);
            default:
                return name;
        }
    }
}
