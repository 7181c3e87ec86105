/*
 * Describes a message that was sent or received: who it is from and where it goes, its raw body,
 * its ids, delivery and read state, extra values kept under keys (stored with the message when
 * asked), and typed headers fetched by class. The ids come in two kinds: one the client makes and
 * ones the server assigns.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * A message of a conversation as the IM SDK hands it out: who sent it where, its raw body and its
 * content type string, its ids and state. Time is the server's: seconds in the high 32 bits.
 * Messages sort in the order of their conversation (by time).
 */
public interface ISDPMessage extends Comparable<ISDPMessage> {

    String getConversationId();

    String getSender();

    boolean isFromSelf();

    String getRawMessage();

    String getContentType();

    /** The server's message id; 0 until the server gave one. */
    long getMsgId();

    /** The id the client gave the message when it was made. */
    String getLocalMsgID();

    /**
     * The time is packed into a long, so the seconds are the value shifted right by 32; for
     * example 0x100000000 is one second.
     */
    long getTime();

    long getInboxMsgId();

    long getMsgSeq();

    /** The id that messages replacing one another share; null for none. */
    String getReplaceId();

    /**
     * The delivery state, kept apart from isRead and from the recall flag.
     */
    MessageStatus getStatus();

    /** A {@link nd.sdp.android.im.sdk.im.enumConst.RecallFlag} value. */
    int getRecallFlag();

    MessageOrigin getMessageOrigin();

    EntityGroupType getEntityGroupType();

    boolean isRead();

    boolean isBurn();

    /** A value kept with the message under a key, or null. */
    String getExtraValue(String key);

    /** Keeps a value with the message under a key; saveDb: also in the stored message. */
    void addExtValue(String key, String value, boolean saveDb);

    /** Drops the value kept under a key; saveDb: also from the stored message. */
    void removeExtraValue(String key, boolean saveDb);

    /** The message's header of this kind, or null when the message has none. */
    <T extends nd.sdp.android.im.sdk.im.message.messageHeader.BaseMessageHeader> T getHeader(Class<T> headerClass);
}
