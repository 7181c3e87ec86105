/*
 * Declares the extension item that carries a conversation's end time as a long.
 */
package nd.sdp.android.im.sdk.im.conversation;

/**
 * The end time of a conversation: messages up to it are over (cleared) for the user.
 */
public interface IConversationExt_EndTime extends IConversationExt {

    long getEndTime();
}
