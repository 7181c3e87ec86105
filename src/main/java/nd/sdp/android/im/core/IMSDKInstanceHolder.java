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
}
