/*
 * Right-title button that marks every conversation with unread messages as read. It then asks the
 * conversation manager to refresh its list once.
 */
package com.nd.module_im.viewInterface.menu.title.right;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.R;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Marks the messages of every conversation read.
 */
public class AllReadRightMenuItem implements RightMenuItem {

    @Override
    public int getIconRes() {
        return R.drawable.im_chat_menu_all_read;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.im_chat_all_read);
    }

    @Override
    public void onClick(Activity activity) {
        for (IConversation conversation : IMSDKInstanceHolder.INSTANCE.getConversationManager().getAllConversations()) {
            // Conversations with nothing unread are skipped, so only those with unread messages
            // are changed.
            if (conversation.getUnreadCount() > 0) {
                conversation.setAllMessagesRead();
            }
        }
        // Called once after the loop rather than once per conversation.
        IMSDKInstanceHolder.INSTANCE.getConversationManager().triggerChangeList();
    }
}
