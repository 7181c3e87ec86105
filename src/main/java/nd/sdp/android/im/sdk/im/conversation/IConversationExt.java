/*
 * Declares how a conversation's extension item turns into and out of a ConversationExt row. getKey
 * names the row, encodeValue builds it, decode fills the item back from it, and isValid decides
 * between saving and deleting.
 */
package nd.sdp.android.im.sdk.im.conversation;

/**
 * An extension item of a conversation (the @ list, an end time ...): stored as a ConversationExt
 * row under its key, its value encoded as text.
 */
public interface IConversationExt {

    String getKey();

    void decode(ConversationExt ext);

    ConversationExt encodeValue();

    /**
     * False when the item holds nothing worth keeping, so it is deleted rather than saved.
     */
    default boolean isValid() {
        return true;
    }
}
