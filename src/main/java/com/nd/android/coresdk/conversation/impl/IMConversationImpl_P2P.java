/*
 * Keeps a one-to-one conversation usable before the server has assigned it a conversation id.
 * While mBean has no server id, subClassProcessMessageSend asks ConversationRequester for one,
 * queues each cacheable message in pendingMessages, marks it status 1 and saves the conversation.
 * notifyGetConversationIdResult takes the answer. An empty id sets status 2 on the queued
 * messages. A real id is stored, stored message rows are moved to it, and the queue is resent. The
 * new id is then published on conversationIdSubject. History and last-message lookups merge
 * database rows with the burning messages held by BurnMessageImpl and show queued messages as
 * sending.
 */
package com.nd.android.coresdk.conversation.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.business.CoreBusinessManager;
import com.nd.android.coresdk.business.burnMessage.BurnMessage;
import com.nd.android.coresdk.business.burnMessage.BurnMessageImpl;
import com.nd.android.coresdk.business.ip.MultiLogin;
import com.nd.android.coresdk.business.ip.MultiLoginImpl;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.Direction;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.db.ConversationDbOperator;
import com.nd.android.coresdk.conversation.impl.creator.ConversationRequester;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_ForceOffline;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.android.coresdk.message.interfaces.INoNeedCache;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

public class IMConversationImpl_P2P extends IMConversationImpl {

    /**
     * Emits one map, holding RESULT_CONVERSATION_ID and RESULT_CONTACT_ID, each time a server id
     * is applied. Being a PublishSubject, a subscriber only sees ids applied after it subscribed.
     */
    private PublishSubject<Map<String, String>> conversationIdSubject = PublishSubject.create();
    /**
     * Messages sent before the server id was known. Writers lock on the list itself. contains and
     * remove rely on IMMessage equality to spot duplicates.
     */
    private final ArrayList<IMMessage> pendingMessages = new ArrayList<>();

    public IMConversationImpl_P2P(ConversationBean bean) {
        super(bean);

        // Any bean whose entity group value is not 0 is rejected, so this class never wraps
        // another conversation kind.
        if (bean.getEntityGroupValue() != 0) {
            throw new IllegalArgumentException("ConversationBean is null or EntityGroupType is not EntityGroupTypeConst.P2P");
        }

        //增加阅后即焚消息的业务实现
        businessClassMap.put(BurnMessage.class, BurnMessageImpl.class);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getConversationId() {
        // Before a server id arrives, the local id is returned instead, so database lookups keyed
        // by getConversationId still find rows saved earlier.
        return TextUtils.isEmpty(mBean.getConversationId()) ? mBean.getLocalConversationId() : mBean.getConversationId();
    }

    /**
     * A null or empty id counts as a failed lookup; anything else is applied as the new server id.
     */
    public void notifyGetConversationIdResult(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            failPendingMessages();
        } else {
            onConversationCleared(conversationId);
        }
    }

    private void failPendingMessages() {
        if (!pendingMessages.isEmpty()) {
            for (IMMessage pendingMessage : pendingMessages) {
                // Each queued message gets status 2 and a notification, but stays in the queue.
                IMSDKMessageUtils.setStatusAndNotify(2, pendingMessage, this);
            }
        }
    }

    private void onConversationCleared(@NonNull String conversationId) {

        // Read before it is overwritten, because the database rewrite below depends on whether a
        // server id existed before.
        String oldConvId = mBean.getConversationId();

        mBean.setConversationId(conversationId);


        String localConversationId = mBean.getLocalConversationId();
        String serverConversationId = mBean.getConversationId();

        // On the first assignment, rows stored under the local id move to the server id. If a
        // server id was already set, rows under that old id are rewritten instead.
        if (TextUtils.isEmpty(oldConvId)) {
            MessageDbOperator.resetMessageConversationId(localConversationId, serverConversationId);
        } else {
            MessageDbOperator.resetMessageConversationIdAndMsgId(oldConvId, serverConversationId);
        }

        //保存convid
        ConversationDbOperator.saveOrUpdateConversation(this);

        // Runs after mBean and the database hold the server id, so the resent messages and the
        // stored rows agree on it.
        sendPendingMessages(serverConversationId);

        // The cached last message is retargeted too, so a later call to getConversationLastMessage
        // does not return the old id.
        IMMessage conversationLastMessage = mLastMessage.get();
        if (null != conversationLastMessage) {
            conversationLastMessage.setConversationId(serverConversationId);
        }

        Map<String, String> map = new HashMap<>();
        map.put(RESULT_CONVERSATION_ID, serverConversationId);
        map.put(RESULT_CONTACT_ID, mBean.getContactId());
        conversationIdSubject.onNext(map);
    }

    @Override
    public Observable<Map<String, String>> getConvIdObs() {
        // Exposes the subject read-only, so callers can subscribe but cannot push values into it.
        return conversationIdSubject.asObservable();
    }

    private void sendPendingMessages(String conversationId) {
        // The emptiness check is made without the lock; the loop and clear run under it. Clearing
        // afterwards keeps a second id result from resending the same messages.
        if (!pendingMessages.isEmpty()) {
            synchronized (pendingMessages) {
                for (IMMessage pendingMessage : pendingMessages) {
                    pendingMessage.setConversationId(conversationId);
                    sendMessage(pendingMessage);
                }
                pendingMessages.clear();
            }
        }
    }

    @Override
    protected boolean subClassProcessMessageSend(IMMessage message) {
        // Only applies while the server id is empty and the body is not INoNeedCache. Returning
        // true tells the caller the message was taken over here, and false leaves sending to the
        // caller.
        if (TextUtils.isEmpty(mBean.getConversationId()) && !(message.getBody() instanceof INoNeedCache)) {
            ConversationRequester requester = Instance.get(ConversationRequester.class);
            requester.doRequest(this.getChatterURI());
            synchronized (pendingMessages) {
                // Resending the same message object while waiting does not queue it twice.
                if (!pendingMessages.contains(message)) {
                    pendingMessages.add(message);
                }
            }
            // Status 1 is the "sending" state the later comments in this class refer to.
            IMSDKMessageUtils.setStatusAndNotify(1, message, this);
            resetLastMsg(message);
            // The conversation row is saved only for messages that are themselves stored, so
            // transient messages do not touch it.
            if (message.isSaveDb()) {
                ConversationDbOperator.saveOrUpdateConversation(this);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns up to limit messages older than msgTime, newest first. If burning messages exist,
     * they are merged in before trimming. A msgTime of 0 adds all of them; otherwise only those
     * older than msgTime and not already listed. The merged list is sorted in IMMessage order and
     * only its last limit entries are kept, then reversed. For example, with limit 20 and 23
     * merged messages, sorted entries 3 to 22 are kept.
     */
    private List<IMMessage> loadEarlierMessages(long msgTime, int limit) {
        List<IMMessage> lstMsg = MessageDbOperator.getEarlierMessages(getConversationId(), msgTime, limit);
        // The cast holds because the constructor maps BurnMessage to BurnMessageImpl in
        // businessClassMap.
        List<IMMessage> burningMessage = ((BurnMessageImpl)(this.getBusiness(BurnMessage.class))).getBurningMessage();
        if (!burningMessage.isEmpty()) {
            if (msgTime == 0) {
                lstMsg.addAll(burningMessage);
            } else {
                for (IMMessage bMsg : burningMessage) {
                    if (bMsg.getTime() < msgTime && !lstMsg.contains(bMsg)) {
                        lstMsg.add(bMsg);
                    }
                }
            }
            //messages still waiting for a conversation id are shown as sending
            if(! pendingMessages.isEmpty()){
                for (IMMessage msgLst :lstMsg) {
                    if(pendingMessages.contains(msgLst)){
                        msgLst.setStatus(1);
                    }
                }
            }
            Collections.sort(lstMsg);
            if (lstMsg.size() > limit) {
                lstMsg = lstMsg.subList(lstMsg.size() - limit, lstMsg.size());
            }
            Collections.reverse(lstMsg);
        }
        return lstMsg;
    }

    @Override
    public IMMessage getConversationLastMessage() {
        IMMessage message;
        // The cached last message wins; the database is only read when no message is cached.
        if (mLastMessage.get() != null) {
            return mLastMessage.get();
        } else {
            IMMessage conversationLastMessage = MessageDbOperator.getLatestMessage(getConversationId());

            List<IMMessage> burningMessage = ((BurnMessageImpl) getBusiness(BurnMessage.class)).getBurningMessage();
            for (IMMessage msg : burningMessage) {
                // A burning message replaces the database result only if it is strictly newer. A
                // missing database message counts as time 0, so any burning message wins.
                if (msg.getTime() > (null==conversationLastMessage ? 0 : conversationLastMessage.getTime())) {
                    conversationLastMessage = msg;
                }
            }
            //a message still waiting for a conversation id is shown as sending
            if(! pendingMessages.isEmpty() && conversationLastMessage!=null ){
                if(pendingMessages.contains(conversationLastMessage)) {
                    conversationLastMessage.setStatus(1);
                }
            }
            // The result, possibly null, becomes the cached last message.
            resetLastMsg(conversationLastMessage);
            message = conversationLastMessage;
        }
        return message;
    }


    @Override
    protected void subClassProcessMessageReceived(IMMessage message) {
    }

    @Override
    public void onMessageRecalled(IMMessage message) {
        commonProcessOnMessageRecalled(message);
    }

    @Override
    public boolean deleteMessage(IMessage message) {
        if (message == null) {
            return false;
        } else {
            // Dropping the message from the queue keeps a later id result from resending a deleted
            // message.
            if(! pendingMessages.isEmpty()){

                synchronized (pendingMessages){
                    pendingMessages.remove(message);
                }
            }
            // Assumes every message passed in is an IMMessage; other implementations would fail
            // this cast.
            if (((IMMessage) message).isBurn()) {
                ((BurnMessageImpl) getBusiness(BurnMessage.class)).remove(((IMMessage) message).getLocalMsgID());
            }
            return commonProcessOnDeleteMessage(message);
        }
    }

    @Override
    public boolean deleteAllMessages() {
        // The queue is cleared whether or not the database delete succeeded, but burning messages
        // are cleared only on success.
        boolean result = commonProcessOnDeleteAllMessages();

        synchronized (pendingMessages){
            pendingMessages.clear();
        }
        if (result) {
            ((BurnMessageImpl) getBusiness(BurnMessage.class)).clear();
        }
        return result;
    }

    @Override
    public List<IMessage> getMoreMessages(long msgTime, int size, Direction direction) {

        List<IMessage> list = new ArrayList<>();
        // Only OLDER merges burning messages; any other direction reads the database alone.
        if (direction == Direction.OLDER) {
            list.addAll(this.loadEarlierMessages(msgTime, size));
        } else {
            list.addAll(MessageDbOperator.getLaterMessages(this.getConversationId(), msgTime, size));
        }
        return list;
    }

    @Override
    protected void initMessageParam(@NonNull IMMessage message) {
        initMessageParamCommon(message);
        if (message.isSaveDb()) {
            // The QoS flag is set only on messages that are stored in the database.
            message.setQosFlag(4);
        }
    }

    @Override
    public void onMessageSend(IMMessage message) {
        IMessageBody body = message.getBody();
        // Force-offline control messages never reach super.onMessageSend. Status 3 removes the
        // login matching the Support-Platform header and point id, and status 2 calls
        // removeLoginInfo with null and 0.
        if (body instanceof ControlBody_ForceOffline) {
            String supportPlatform = message.getHeader("Support-Platform");
            MultiLoginImpl multiLogin = (MultiLoginImpl) Instance.get(CoreBusinessManager.class).getBusiness(MultiLogin.class);
            if (message.getStatus() == 3) {
                multiLogin.removeLoginInfo(supportPlatform, ((ControlBody_ForceOffline) body).getPointId());
            } else if (message.getStatus() == 2) {
                multiLogin.removeLoginInfo(null, 0L);
            }
        } else {
            super.onMessageSend(message);
        }
    }

    @Override
    public String getEntityGroupId() {
        return mBean.getEntityGroupId();
    }


}
