package nd.sdp.android.im.sdk.im.conversation;

/**
 * A group conversation's "listen to me" state: while it is valid, the user only listens.
 */
public interface IConversationExt_Listener extends IConversationExt {
}
