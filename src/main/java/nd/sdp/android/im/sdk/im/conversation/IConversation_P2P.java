package nd.sdp.android.im.sdk.im.conversation;

/**
 * A one-to-one conversation, which may exist locally before the server gave its id.
 */
public interface IConversation_P2P extends IConversation {

    /** The server's id of the conversation; null until it is known. */
    String getServerConversationId();
}
