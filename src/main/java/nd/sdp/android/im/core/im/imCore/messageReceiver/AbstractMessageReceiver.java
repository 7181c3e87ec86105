/*
 * The shared receive path for every chatter kind. onReceiveMessage lets the subclass hook claim
 * the message, then uses the caller's conversation or asks the subclass for one. It hands the
 * message to the conversation manager and then records and acks it whether or not it found a
 * conversation. ackAndAddToInbox is static and needs no receiver instance.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMAckPoster;
import nd.sdp.android.im.core.im.imCore.messageComplete.InboxDbOperator;
import nd.sdp.android.im.core.im.imCore.messageComplete.InboxItem;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * A receiver of one kind of chatter (set by the subclass in mMessageEntity and mEntityGroupType):
 * a message a subclass does not take over first goes into its conversation, found or made by the
 * subclass; then it is acked and its inbox id recorded. A message without a conversation is only
 * acked.
 */
public abstract class AbstractMessageReceiver implements IMessageReceiver {
    protected MessageEntity mMessageEntity;
    /**
     * Defaults to P2P; subclass constructors set it before any message arrives.
     */
    protected EntityGroupType mEntityGroupType = EntityGroupType.P2P;

    @Override
    public void onReceiveMessage(SDPMessageImpl message, IConversation conversation) {
        // A claimed message returns here, so this class neither stores nor acks it.
        if (message == null || processBeforeGetConversation(message)) {
            return;
        }
        if (conversation == null) {
            conversation = getConversation(message);
        }
        if (conversation != null) {
            // The receiver's group type replaces the one the decoder set from the conversation
            // type.
            message.setEntityGroupType(mEntityGroupType);
            IMSDKInstanceHolder.INSTANCE.getConversationManager().onMessageReceived(conversation, message);
        }
        ackAndAddToInbox(message);
    }

    /**
     * True when the subclass took the message over, so it goes no further here.
     */
    protected abstract boolean processBeforeGetConversation(SDPMessageImpl msg);

    /**
     * The conversation the message goes into; null for none.
     */
    protected abstract IConversation getConversation(SDPMessageImpl msg);

    /**
     * Uses this receiver's entity kind and group type, so each subclass gets conversations of its
     * own kind.
     */
    protected IConversation createNewConversation(String conversationId, String chatterUri) {
        return IMSDKInstanceHolder.INSTANCE.getConversationManager()
                .createNewConversation(conversationId, chatterUri, mEntityGroupType, mMessageEntity);
    }

    /**
     * Records the message's inbox id (with its time in seconds) as handled and acks it to the
     * server.
     */
    public static void ackAndAddToInbox(SDPMessageImpl message) {
        if (message == null) {
            return;
        }
        long inboxMsgId = message.getInboxMsgId();
        long msgTime = message.getTime();
        // Both values must be positive to be recorded; the ack below still runs and makes its own
        // inbox id check.
        if (inboxMsgId > 0 && msgTime > 0) {
            InboxItem inboxItem = new InboxItem();
            // Keeps the upper 32 bits of the time; e.g. 0x0000000512345678 is stored as 5.
            inboxItem.setMsgTime(msgTime >> 32);
            inboxItem.setInboxId(inboxMsgId);
            // The tag is the message's class name, e.g. TextMessageImpl.
            inboxItem.setTag(message.getClass().getSimpleName());
            InboxDbOperator.saveOperation(inboxItem);
        }
        IMAckPoster.INSTANCE.ackMessage(message);
    }
}
