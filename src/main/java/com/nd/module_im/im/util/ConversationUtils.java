/*
 * Static lookups of the user's conversations held by the IM SDK.
 */
package com.nd.module_im.im.util;

import android.text.TextUtils;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * Looks up the user's conversations for the chat screens.
 */
public final class ConversationUtils {
    private ConversationUtils() {
    }

    /**
     * The conversation the IM SDK holds under this id; null for an empty id or one it does not know.
     */
    public static IConversation getConversationFromCache(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }
        // Returns whatever the SDK holds; it may be null.
        return _IMManager.instance.getConversation(conversationId);
    }

    /**
     * Whether the conversation with this id is a group chat; false when it is not known.
     */
    public static boolean isGroupConversation(String conversationId) {
        IConversation conversation = getConversationFromCache(conversationId);
        // Compares the conversation's entity group type with the GROUP value; an unknown id gives
        // false.
        return conversation != null && conversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue();
    }

    /**
     * The unread messages of all the user's conversations.
     */
    public static int getUnreadMessageCount() {
        int count = 0;
        // Sums over every conversation, including those that have no messages.
        for (IConversation conversation : nd.sdp.android.im.core.IMSDKInstanceHolder.INSTANCE
                .getConversationManager().getAllConversations()) {
            count += conversation.getUnreadCount();
        }
        return count;
    }
}
