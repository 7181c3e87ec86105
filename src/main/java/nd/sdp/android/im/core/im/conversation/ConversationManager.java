package nd.sdp.android.im.core.im.conversation;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The signed-in user's conversations: found by id or by chatter uri, made when a chatter has none
 * yet; a change of the list is published to whoever watches it.
 */
public class ConversationManager {

    /** The one manager of the user's conversations (IMSDKInstanceHolder hands it out). */
    public static final ConversationManager instance = new ConversationManager();
    private final CopyOnWriteArrayList<ConversationImpl> mConversations = new CopyOnWriteArrayList<>();
    private final PublishSubject<List<IConversation>> mChanges = PublishSubject.create();

    /**
     * The conversation with this id (the server's id, or the uri of a conversation without one).
     */
    public IConversation getConversation(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }
        for (ConversationImpl conversation : mConversations) {
            if (conversationId.equals(conversation.getConversationId())) {
                return conversation;
            }
        }
        return null;
    }

    /**
     * The one-to-one conversation with this chatter.
     */
    public IConversation getConversationByUri(String uri) {
        return getConversationByUri(uri, EntityGroupType.P2P);
    }

    public IConversation getConversationByUri(String uri, EntityGroupType type) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        for (ConversationImpl conversation : mConversations) {
            if (uri.equals(conversation.getChatterURI()) && conversation.getEntityGroupType() == type) {
                return conversation;
            }
        }
        return null;
    }

    /**
     * Makes the conversation with a chatter, or gives the one it has; a server id given later
     * fills one that had none.
     */
    public synchronized IConversation createNewConversation(String serverConversationId, String uri,
                                                            EntityGroupType type, MessageEntity entity) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        ConversationImpl conversation = (ConversationImpl) getConversationByUri(uri, type);
        if (conversation == null) {
            conversation = new ConversationImpl(serverConversationId, uri, type, entity);
            mConversations.add(conversation);
        } else if (conversation.getServerConversationId() == null && serverConversationId != null) {
            conversation.setServerConversationId(serverConversationId);
        } else {
            return conversation;
        }
        triggerChangeList();
        return conversation;
    }

    public List<IConversation> getAllConversations() {
        return new ArrayList<IConversation>(mConversations);
    }

    public void removeConversation(IConversation conversation) {
        if (conversation != null && mConversations.remove(conversation)) {
            triggerChangeList();
        }
    }

    /**
     * Publishes the current list.
     */
    public void triggerChangeList() {
        mChanges.onNext(getAllConversations());
    }

    public Observable<List<IConversation>> getConversationListChanges() {
        return mChanges.asObservable();
    }

    private final PublishSubject<ISDPMessage> mReceivedMessages = PublishSubject.create();

    /**
     * A message received into one of the conversations: it takes the conversation's id and is
     * published to whoever watches the received messages, one at a time (the notify service is
     * told of arrived messages on several threads).
     */
    public synchronized void onMessageReceived(IConversation conversation, SDPMessageImpl message) {
        if (conversation == null || message == null) {
            return;
        }
        message.setConversationId(conversation.getConversationId());
        if (conversation instanceof ConversationImpl) ((ConversationImpl) conversation).addMessage(message);
        mReceivedMessages.onNext(message);
    }

    public Observable<ISDPMessage> getReceivedMessages() {
        return mReceivedMessages.asObservable();
    }

    private final PublishSubject<ISDPMessage> mSentMessages = PublishSubject.create();

    /**
     * A message sent in one of the conversations: published to whoever watches the sent messages
     * (the transport, the chat screens).
     */
    public void onMessageSent(IConversation conversation, SDPMessageImpl message) {
        if (conversation == null || message == null) {
            return;
        }
        nd.sdp.android.im.core.im.imCore.codec.manager.IMMessageTransportManager.getInstance().sendMessage(message);
        mSentMessages.onNext(message);
    }

    public Observable<ISDPMessage> getSentMessages() {
        return mSentMessages.asObservable();
    }

    /** The one-to-one conversation with this user, which asks the user's online state. */
    public ConversationImpl getQueryConversation(String uid) {
        IConversation conversation = getConversationByUri(uid, EntityGroupType.P2P);
        return conversation instanceof ConversationImpl ? (ConversationImpl) conversation : null;
    }
}
