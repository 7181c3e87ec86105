package nd.sdp.android.im.core.im.conversation;

import nd.sdp.android.im.core.im.conversation.impl.PspConversationSynchronize;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationSynchronize;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * The synchronisation of the conversations of each kind of chatter that has one (the public
 * accounts).
 */
public class ConversationSynchronizeFactory {

    private final IConversationSynchronize mPsp = new PspConversationSynchronize();

    /** The synchronisation of the kind; null for a kind without one. */
    public IConversationSynchronize getSynchronizeInterface(MessageEntity entity) {
        return entity == MessageEntity.PUBLIC_NUMBER ? mPsp : null;
    }
}
