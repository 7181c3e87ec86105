/*
 * Declares what the SDK exposes of a conversation: who it is with, its kind as a stored int,
 * paging back through its messages, sending, and read state. getExtraInfo lets one conversation
 * carry typed extensions, looked up by the requested class. QueryHistoryResult is the shape in
 * which a server history page comes back.
 */
package nd.sdp.android.im.sdk.im.conversation;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * A conversation of the signed-in user: its id, who is at the other end (the chatter's uri and
 * kind) and the kind of conversation.
 */
public interface IConversation {

    String getConversationId();

    String getChatterURI();

    MessageEntity getChatterEntity();

    /** The {@link nd.sdp.android.im.sdk.im.enumConst.EntityGroupType} value of the conversation. */
    int getEntityGroupTypeValue();

    /**
     * Up to count messages sent before the anchor (all of them when the anchor is null), the
     * newest first; a count of 0 or less takes them all.
     */
    java.util.List<nd.sdp.android.im.sdk.im.message.ISDPMessage> getEarlierMessages(
            nd.sdp.android.im.sdk.im.message.ISDPMessage anchor, int count);

    /** Sends a message made by the MessageFactory in this conversation; false when it can't. */
    boolean sendMessage(nd.sdp.android.im.sdk.im.message.ISDPMessage message);

    void setAllMessagesRead();

    int getUnreadCount();

    /**
     * The conversation's extra information of this kind (e.g. IConversationExt_At), or null when
     * it has none of that kind.
     */
    <T> T getExtraInfo(Class<T> type);

    /**
     * A page of the conversation's history from the server: its messages (filtered) and the range
     * of message ids the page covered.
     */
    class QueryHistoryResult {
        /**
         * Together with minMsgId, this is the id range the page covered. The range still holds
         * when filtering leaves few or no messages.
         */
        public long maxMsgId;
        public long minMsgId;
        public java.util.List<nd.sdp.android.im.sdk.im.message.ISDPMessage> messages;
    }
}
