package nd.sdp.android.im.core.im.conversation.interfaces;

import java.util.List;

/**
 * Brings the local conversations of one kind in line with the list the server has.
 */
public interface IConversationSynchronize {

    void syncConversation(List<String> pConversationIdList);

    boolean isSynchronizeFinished();
}
