/*
 * A singleton that builds one receiver per chatter kind at startup and hands out the same instance
 * on every lookup, so receivers are shared by all incoming messages.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import java.util.EnumMap;
import java.util.Map;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * The receiver of each kind of chatter.
 */
public enum MessageReceiverFactory {
    INSTANCE;

    /**
     * Keyed by MessageEntity; filled only in the constructor and not changed afterwards.
     */
    private final Map<MessageEntity, IMessageReceiver> mReceivers = new EnumMap<>(MessageEntity.class);

    MessageReceiverFactory() {
        mReceivers.put(MessageEntity.PERSON, new PersonMessageReceiver());
        mReceivers.put(MessageEntity.GROUP, new GroupMessageReceiver());
        mReceivers.put(MessageEntity.PUBLIC_NUMBER, new PspMessageReceiver());
        mReceivers.put(MessageEntity.FILE_ASSISTANT, new FileAssistantMessageReceiver());
        mReceivers.put(MessageEntity.APP_AGENT, new AppAgentMessageReceiver());
        mReceivers.put(MessageEntity.FRIEND_AGENT, new FriendAgentMessageReceiver());
        mReceivers.put(MessageEntity.GROUP_AGENT, new GroupAgentMessageReceiver());
        mReceivers.put(MessageEntity.PSP_AGENT, new PspAgentMessageReceiver());
    }

    /** The receiver of the kind; null for a kind no receiver takes. */
    public IMessageReceiver getMessageReceiver(MessageEntity type) {
        // A kind without an entry gives null, which the caller must handle; e.g. any MessageEntity
        // not among the eight put above.
        return type == null ? null : mReceivers.get(type);
    }
}
