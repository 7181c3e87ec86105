/*
 * An enum singleton that is the one place to reach the IM SDK's shared objects: the conversation
 * manager, a synchronize factory it makes once, and the unknown message pool.
 */
package nd.sdp.android.im.core;

import nd.sdp.android.im.core.im.conversation.ConversationManager;

/**
 * The IM SDK's single objects.
 */
public enum IMSDKInstanceHolder {
    INSTANCE;

    private final ConversationManager mConversationManager = ConversationManager.instance;

    public ConversationManager getConversationManager() {
        return mConversationManager;
    }

    /**
     * Made once with the enum, so every caller shares this factory.
     */
    private final nd.sdp.android.im.core.im.conversation.ConversationSynchronizeFactory mSynchronizeFactory =
            new nd.sdp.android.im.core.im.conversation.ConversationSynchronizeFactory();

    public nd.sdp.android.im.core.im.conversation.ConversationSynchronizeFactory getConversationSynchronizeFactory() {
        return mSynchronizeFactory;
    }

    /**
     * Not cached here; the pool's static instance is read on each call.
     */
    public nd.sdp.android.im.core.im.messagePool.UnknownMessagePool getUnknownMessagePool() {
        return nd.sdp.android.im.core.im.messagePool.UnknownMessagePool.instance;
    }
}
