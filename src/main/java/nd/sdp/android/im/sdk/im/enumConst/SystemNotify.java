/*
 * Lists the system notifications passed to the app; there is one, a chat room kick-off.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * System notifications the IM SDK passes to the app.
 */
public enum SystemNotify {
    CHATROOM_KICKOFF
}
