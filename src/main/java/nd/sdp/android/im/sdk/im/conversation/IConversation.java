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
}
