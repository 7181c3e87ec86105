/*
 * Declares a conversation's @ list: the mentions are read as a list, added one at a time, and
 * cleared together.
 */
package nd.sdp.android.im.sdk.im.conversation;

import java.util.ArrayList;

/**
 * A conversation's unread messages that mentioned the user (@), oldest first.
 */
public interface IConversationExt_At {

    ArrayList<AtMeInfo> getAtMsgList();

    void addAtMe(AtMeInfo atMeInfo);

    /** Forgets them, e.g. once the user read the conversation. */
    void clear();
}
