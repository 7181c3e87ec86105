package nd.sdp.android.im.core.im.conversation.impl;

import java.util.List;

import nd.sdp.android.im.core.im.conversation.interfaces.IConversationSynchronize;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Drops the local conversations of one kind (those {@link #isValidConversation} accepts) that the
 * server's list no longer has; once done, the synchronisation is finished.
 */
public abstract class AbstractConversationSynchronize implements IConversationSynchronize {
    private volatile boolean mFinished;

    @Override
    public void syncConversation(List<String> pConversationIdList) {
        if (pConversationIdList == null) {
            return;
        }
        ConversationManager manager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
        for (IConversation conversation : manager.getAllConversations()) {
            if (isValidConversation(conversation) && !pConversationIdList.contains(conversation.getConversationId())) {
                manager.removeConversation(conversation);
            }
        }
        mFinished = true;
    }

    @Override
    public boolean isSynchronizeFinished() {
        return mFinished;
    }

    protected abstract boolean isValidConversation(IConversation conversation);
}
