/*
 * Describes a recent conversation with a group. It marks itself as a group, opens the group chat
 * fragment, and builds its notification text and display name from the group's contact id.
 */
package com.nd.module_im.im.bean;

import android.content.Context;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_Group;

public class RecentConversation_Group extends RecentConversation{

    public RecentConversation_Group() {
        super();
        // Set in the constructor so code in the base class treats this entry as a group.
        isGroup = true;
    }

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_Group.class;
    }

    @Override
    protected String getFlashText(Context context) {
        return context.getString(R.string.im_chat_notify_group, NameCache.instance.getName(context, contactId, true));
    }

    @Override
    public CharSequence getName(Context pContext) {
        return GroupUtil.getGroupNameWithTag(pContext, contactId);
    }
}
