package nd.sdp.android.im.core.im.conversation;

import nd.sdp.android.im.sdk.im.conversation.IConversationExt;

/**
 * Makes an empty extension item of a class.
 */
public enum ConversationExtFactory {
    INSTANCE;

    /**
     * A new item of the class (through its no-argument constructor); null when it can't be made.
     */
    public IConversationExt createConversationExt(Class<? extends IConversationExt> classT) {
        if (classT == null) {
            return null;
        }
        try {
            return classT.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }
}
