/*
 * Receives callbacks from the transport layer and turns them into local effects on messages,
 * conversations and app events. Send, read and recall results update message status or flags,
 * write to the message database and notify MessageDispatcher. Online, offline-batch and
 * inbox-completion arrivals are decoded by castMessage and then routed by onMessageReceived
 * through a fixed order of checks: ack-only handling, app events, system processing, then a
 * per-entity receiver. History responses are filtered and de-duplicated before being handed to the
 * conversation. Apart from the singleton, all shared state lives in other singletons such as
 * MessageCompleteManager and IMSDKGlobalVariable.
 */
package nd.sdp.android.im.core.im.Observer;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.agent.AgentUserManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.ConvReadCursor;
import com.nd.sdp.im.transportlayer.codec.IArriveMessage;
import com.nd.sdp.im.transportlayer.codec.IConvMessage;
import com.nd.sdp.im.transportlayer.codec.IMOnlineInfo;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.innnerManager.IMessageLayerObserver;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.conversation.ConversationDbOperator;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.imCore.IMTransportOperationType;
import nd.sdp.android.im.core.im.imCore.businessProcessor.BusinessProcessorFactory;
import nd.sdp.android.im.core.im.imCore.businessProcessor.IBusinessProcessor;
import nd.sdp.android.im.core.im.imCore.codec.IMSGlobalVariable;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMAckPoster;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMStateManager;
import nd.sdp.android.im.core.im.imCore.messageComplete.MessageCompleteManager;
import nd.sdp.android.im.core.im.imCore.messageReceiver.AbstractMessageReceiver;
import nd.sdp.android.im.core.im.imCore.messageReceiver.IMessageReceiver;
import nd.sdp.android.im.core.im.imCore.messageReceiver.MessageReceiverFactory;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageCodec.MessageDecoder;
import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.DispatchMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.ModuleEventMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SyncMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TelMessageImpl;
import nd.sdp.android.im.core.im.messagePool.UnknownContactProcessor;
import nd.sdp.android.im.core.im.messagePool.UnknownMessagePool;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-instance fields, so every callback works only through the static and singleton
 * collaborators it calls.
 */
public final class IMMessageLayerObserver implements IMessageLayerObserver {

    public static final String TAG = "IMMessageLayerObserver";

    /**
     * Created when the class loads and never reassigned here, so getInstance returns the same
     * object on every call.
     */
    private static volatile IMMessageLayerObserver instance = new IMMessageLayerObserver();

    public static IMMessageLayerObserver getInstance() {

        return instance;
    }

    @Override
    public void onConversationMessageSendFailed(IMessage msg) {

        // Only SDPMessageImpl is handled. A failed normal send becomes SEND_FAIL. A failed ack is
        // only logged and leaves the message status untouched. Other transport types are ignored.
        if (msg instanceof SDPMessageImpl) {
            IMTransportOperationType type = ((SDPMessageImpl) msg).getTransportType();
            if (type.getValue() == IMTransportOperationType.SendNormalMessage.getValue()) {
                onMessageSendResult(msg, MessageStatus.SEND_FAIL);
            } else if (type.getValue() == IMTransportOperationType.SendAckMessage.getValue()) {
                //发送ack失败
                TransportLogUtils.UploadLogW(TAG, "SendAckMessage Failed:" + msg.getRawMessage());
            }
        }
    }

    @Override
    public void onConversationMessageSendSuccess(IMessage msg, long lMsgID, long lMsgTime) {

        // Only messages that ask for feedback are updated. The server id and time are set before
        // onMessageSendResult, so the saved row and the dispatcher both see the server values.
        if (msg != null && msg instanceof SDPMessageImpl && msg.isNeedFeedback()) {
            ((SDPMessageImpl) msg).setMsgId(lMsgID);
            ((SDPMessageImpl) msg).setTime(lMsgTime);
            onMessageSendResult(msg, MessageStatus.SEND_SUCCESS);
        }
    }

    @Override
    public void onConversationMessageSendForbidden(IMessage msg) {

        // Null or unsupported types are filtered out inside onMessageSendResult, not here.
        onMessageSendResult(msg, MessageStatus.SEND_FORBIDDEN);
    }

    private void onMessageSendResult(IMessage msg, MessageStatus status) {
        // Sync and Tel messages are skipped, so their send status is neither stored nor
        // dispatched.
        if (msg == null || !(msg instanceof SDPMessageImpl) || msg instanceof SyncMessageImpl || msg instanceof TelMessageImpl) {
            return;
        }
        SDPMessageImpl message = (SDPMessageImpl) msg;
        // The status is set before saveOrUpdate so that the persisted row carries the new status.
        message.setStatus(status);
        MessageDbOperator.saveOrUpdate(message);
        IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
        // The message is saved even when no conversation is loaded; only the dispatcher
        // notification depends on the conversation.
        if (conversation != null) {
            MessageDispatcher.instance.onMessageSend(message, conversation);
        }
    }

    @Override
    public void onMessageRead(List<ConvReadCursor> listReadCursor) {

        // A null or empty list returns before any database work.
        if (listReadCursor == null || listReadCursor.isEmpty()) {
            return;
        }

        boolean bRefresh = false;
        for (ConvReadCursor cursor:listReadCursor) {
            // Each cursor marks messages up to lastReadMsgId as read in the database, even when
            // its conversation is not loaded.
            MessageDbOperator.syncMessageRead(cursor.conversationId, cursor.lastReadMsgId, null);
            IConversation conversation = _IMManager.instance.getConversation(cursor.conversationId);
            // The cast assumes every conversation returned by _IMManager is a ConversationImpl.
            if (conversation != null) {
                ((ConversationImpl) conversation).resetUnreadCount();
                bRefresh = true;
            }
        }
        // At most one refresh is dispatched per call, after the loop. For example, three cursors
        // of which one matches a loaded conversation produce a single refresh.
        if (bRefresh) {
            MessageDispatcher.instance.dispatchRefreshUIMessage();
        }
    }

    @Override
    public void onKickOffByServer() {

        MessageDispatcher.instance.onForceOffLine();
    }

    @Override
    public void onLoginSuccess(long lData, long lServerTime) {
        // The state moves to RECEIVING and the server time is stored in both places before
        // pendingComplete is called; no-disturb sync and agent-user init follow.
        IMStateManager.getInstance().setConnectState(IMConnectionStatus.RECEIVING);
        IMSGlobalVariable.getInstance().setCwrokTime(lServerTime);
        MessageCompleteManager.INSTANCE.setLoginTime(lServerTime);
        MessageCompleteManager.INSTANCE.pendingComplete();
        NoDisturbManager.INSTANCE.sync();
        AgentUserManager.initAgentUser();
    }

    /**
     * The response is ignored.
     */
    @Override
    public void onGetMaxReadConvMsgIDResponse(String strConvId, long convMsgId) {

    }

    @Override
    public void onOneMessageArrived(IArriveMessage msg) {

        // castMessage may return null (wrong owner or undecodable content); onMessageReceived
        // ignores null.
        SDPMessageImpl message = castMessage(msg, MessageOrigin.ONLINE);
        onMessageReceived(message);
    }

    @Override
    public void onBatchMessageArrived(List<IArriveMessage> listMsg, long maxInboxMsgId, int msgSize) {

        // A null list does nothing at all, including not starting message completion.
        if (listMsg != null) {
            int nSize = listMsg.size();
            for (int i = 0; i < nSize; i++) {
                IArriveMessage msg = listMsg.get(i);
                SDPMessageImpl message = castMessage(msg, MessageOrigin.OFFLINE);
                onMessageReceived(message);
            }
            // Only when msgSize is 0 does completion start from maxInboxMsgId and read cursors are
            // requested for every conversation that has unread messages.
            if (msgSize == 0) {
                MessageCompleteManager.INSTANCE.startCompleteMessages(maxInboxMsgId);
                List<String> listConversationId = ConversationDbOperator.getAllConversationWithUnreadMessage();
                if (listConversationId != null && !listConversationId.isEmpty()) {
                    TransportLayerFactory.getInstance().getMessageTransportOperator()
                            .getConvReadCursorBatch(listConversationId);
                }
            }
        }
    }

    @Override
    public void onGetInboxMsgResponse(List<IArriveMessage> listMsg) {

        // A null response passes the same values an empty list would, because the loop would not
        // run and the defaults would be passed unchanged.
        if (listMsg == null) {
            MessageCompleteManager.INSTANCE.continueCompleteMessages(Long.MAX_VALUE, 0);
        } else {
            int nSize = listMsg.size();
            long inboxMsgId = Long.MAX_VALUE;
            long msgTime = 0;
            Log.d("messageComplete", "onGetInboxMsgResponse:" + nSize);
            for (int i = 0; i < nSize; i++) {
                IArriveMessage msg = listMsg.get(i);
                long msgId = msg.getInboxMsgId();
                long time = msg.getTime();
                // Tracks the smallest inbox id and its time. For example, ids 120, 95 and 110 with
                // times t1, t2 and t3 yield 95 and t2. The strict comparison keeps the first time
                // seen when ids are equal.
                if (inboxMsgId > msgId) {
                    inboxMsgId = msgId;
                    msgTime = time;
                }
                // The minimum is taken before decoding, so messages that belong to another user or
                // fail to decode still move the completion point.
                SDPMessageImpl message = castMessage(msg, MessageOrigin.COMPLETE);
                if (message != null) {
                    onMessageReceived(message);
                }
            }
            MessageCompleteManager.INSTANCE.continueCompleteMessages(inboxMsgId, msgTime);
        }
    }

    @Override
    public void onGetInboxMsgFailed(long lMsgId, int nErrorCode) {
        // The failing id and error code are not used; completion is just told that it failed.
        MessageCompleteManager.INSTANCE.notifyCompleteFailed();
    }

    /**
     * Returns null for null input, for a message owned by another user, or for content that cannot
     * be decoded. Otherwise it returns the decoded message marked RECEIVED with its origin.
     */
    private SDPMessageImpl castMessage(IArriveMessage msg, MessageOrigin origin) {
        SDPMessageImpl message = null;
        if (msg != null) {
            // Messages for another owner are dropped without an ack.
            if (msg.getOwnerUid() != IMSDKGlobalVariable.getCurrentUid()) {
                return null;
            }
            message = MessageDecoder.parseChatContent(msg.getContent(), msg.getSenderUri(),
                    msg.getMsgId(), msg.getTime(), msg.getInboxMsgId(),
                    msg.getConversationId(), msg.isRead(), msg.getConvType());
            // An undecodable message is acknowledged through a bare message that carries only its
            // time and inbox id, yet null is still returned, so nothing else handles it.
            if (message == null) {
                Log.d("chatLog","castMessage error:" + msg.getInboxMsgId() + "," + msg.toString());
                //本地解析不出，这里直接发送ack
                SDPMessageImpl ackMessage = new SDPMessageImpl();
                ackMessage.setTime(msg.getTime());
                ackMessage.setInBoxMsgId(msg.getInboxMsgId());
                IMAckPoster.INSTANCE.ackMessage(ackMessage);
            } else {
                // A message already recalled on the server arrives flagged RECALL_RECEIVED rather
                // than being dropped.
                if (msg.isRecall()) {
                    //已撤回
                    message.setRecallFlag(RecallFlag.RECALL_RECEIVED.getValue());
                }
                message.setPlatformType(msg.getPlatformType());
                message.setMessageOrigin(origin);
                message.setStatus(MessageStatus.RECEIVED);
                message.setMsgSeq(msg.getMsgSeq());
            }
        }
        return message;
    }

    @Override
    public void onRecallMessageResponse(IMessage msg, String strErrMsg) {

        // Nothing happens unless the conversation is loaded, not even setting the recall flag.
        if (msg != null && msg instanceof SDPMessageImpl) {
            //获取会话信息
            IConversation conversation = _IMManager.instance.getConversation(msg.getConversationId());
            if (conversation != null) {
                SDPMessageImpl message = (SDPMessageImpl) msg;
                getRecallFlag(message, strErrMsg);
                // Only a successful recall is persisted. Timeouts and failures are dispatched but
                // leave the stored message unchanged.
                if (message.getRecallFlag() == RecallFlag.RECALL_SUCCESS.getValue()){
                    MessageDbOperator.saveOrUpdate(message);
                }
                MessageDispatcher.instance.onMessageRecalled(message, (ConversationImpl) conversation);
            }
        }
    }

    @Override
    public void onRecallMessageFailed(IMessage msg) {

        // Reuses the response path with the FAILED code, which getRecallFlag maps to
        // RECALL_FAILED.
        onRecallMessageResponse(msg, "IMCORE/DISP_RECALL_MSG_FAILED");
    }

    /**
     * Maps the error string to a flag. Null or empty maps to RECALL_SUCCESS, the TIMEOUT code to
     * RECALL_TIMEOUT and the FAILED code to RECALL_FAILED, compared case-insensitively. Any other
     * string also maps to RECALL_SUCCESS; for example, "imcore/disp_recall_msg_timeout" gives a
     * timeout, while "X" gives success.
     */
    private void getRecallFlag(final SDPMessageImpl message, final String strErrorMessage) {
        if (TextUtils.isEmpty(strErrorMessage)) {
            Log.d("chatDebug", "invokeCallBackWithErrorMessage:null error message:" + message.getMsgId());
            message.setRecallFlag(RecallFlag.RECALL_SUCCESS.getValue());
        } else if (strErrorMessage.equalsIgnoreCase("IMCORE/DISP_RECALL_MSG_TIMEOUT")) {
            Log.d("chatDebug", "invokeCallBackWithErrorMessage:DISP_RECALL_MSG_TIMEOUT:" + message.getMsgId());
            message.setRecallFlag(RecallFlag.RECALL_TIMEOUT.getValue());
        } else if (strErrorMessage.equalsIgnoreCase("IMCORE/DISP_RECALL_MSG_FAILED")) {
            Log.d("chatDebug", "invokeCallBackWithErrorMessage:DISP_RECALL_MSG_FAILED:" + message.getMsgId());
            message.setRecallFlag(RecallFlag.RECALL_FAILED.getValue());
        } else {
            Log.d("chatDebug", "invokeCallBackWithErrorMessage:" + strErrorMessage + ":" + message.getMsgId());
            message.setRecallFlag(RecallFlag.RECALL_SUCCESS.getValue());
        }
    }

    @Override
    public void onQueryUserOnlineInfoResponse(IMOnlineInfo info) {

        if (info != null) {
            String strQueryUid = info.uid;
            // Delivered only when a query conversation is registered for that uid; otherwise the
            // info is dropped.
            if (!TextUtils.isEmpty(strQueryUid)) {
                ConversationImpl conversation = ConversationManager.instance.getQueryConversation(strQueryUid);
                if (conversation != null) {
                    MessageDispatcher.instance.onQueryOnlineStatusResult(conversation, info);
                }
            }
        }
    }

    @Override
    public void onGetConvMessageResponse(String conversationId, List<IConvMessage> listConvMessages) {

        ConversationImpl conversation = (ConversationImpl)ConversationManager.instance.getConversation(conversationId);
        // An unknown conversation is logged and gets no callback at all, not even a null result.
        if (conversation == null) {
            IMErrorLogger.log("chatLog", "onGetConvMessageResponse can't find conversation:" + conversationId);
            return;
        }
        ArrayList<ISDPMessage> listAllMessages = new ArrayList<>();
        // A null or empty list takes the else branch and reports a null result.
        if (listConvMessages != null && !listConvMessages.isEmpty()) {
            int type = conversation.getEntityGroupTypeValue();

            // The bounds cover every returned id, including messages filtered out below, so paging
            // spans the whole page. For example, ids 40 to 49 with 45 recalled still give min 40
            // and max 49.
            long maxMsgId = -1L;
            long minMsgId = Long.MAX_VALUE;

            for (IConvMessage convMessage:listConvMessages) {
                long msgId = convMessage.getConvMsgID();
                long time = convMessage.getMsgTime();
                String uid = convMessage.getSendUid();
                String data = convMessage.getContent();

                maxMsgId = Math.max(maxMsgId, msgId);
                minMsgId = Math.min(minMsgId, msgId);

                // Recalled messages are skipped before decoding, but their ids have already
                // updated the bounds.
                if (convMessage.isRecall()) {
                    //过滤已撤回消息
                    continue;
                }

                // Decoded with inbox id 0 and read set to false, using the conversation's entity
                // group type.
                SDPMessageImpl message = MessageDecoder.parseChatContent(data, uid,
                        msgId, time, 0, conversationId, false, type);
                if (message != null) {
                    // Drops recall controls, sync and module-event messages, and system messages
                    // that have no notify type, no processor, non-JSON raw content, or that their
                    // processor says not to show. Other control types are kept.
                    if (message instanceof ControlMessageImpl) {
                        ControlType controlType = ((ControlMessageImpl) message).getControlType();
                        if (controlType == ControlType.RECALL_MESSAGE) {
                            //过滤撤回消息
                            continue;
                        }
                    } else if (message instanceof SyncMessageImpl || message instanceof ModuleEventMessageImpl) {
                        //过滤同步消息
                        continue;
                    } else if (message instanceof SystemMessageImpl) {
                        SystemMessageImpl systemMessage = (SystemMessageImpl) message;
                        SystemNotify systemNotify = systemMessage.getSystemNotify();
                        if (systemNotify == null) {
                            //过滤未知系统消息
                            continue;
                        }
                        IBusinessProcessor processor = BusinessProcessorFactory.instance.getBusinessProcessor(systemNotify);
                        if (processor == null) {
                            //过滤未知系统消息
                            continue;
                        }
                        JSONObject content = null;
                        try {
                            content = new JSONObject(systemMessage.getRawMessage());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            IMErrorLogger.log("chatLog", "system message content is not a json:" + systemMessage.getRawMessage());
                            continue;
                        }
                        if (!processor.isNeedShowInUI(systemNotify, content)) {
                            //过滤不处理的系统消息
                            continue;
                        }
                    }

                    message.setIsSearch();
                    // Messages sharing a replaceId are reduced to the one with the larger msgId.
                    // For example, A (id 100, "r1") followed by B (id 105, "r1") removes A and
                    // adds B; if B had id 95, B would be skipped. On equal ids the earlier one
                    // stays.
                    ISDPMessage replaceMessage = getExistReplaceMessage(message.getReplaceId(), listAllMessages);
                    if (replaceMessage != null) {
                        if (message.getMsgId() > replaceMessage.getMsgId()) {
                            //重复replaceId消息处理：新id的消息取代老id
                            listAllMessages.remove(replaceMessage);
                        } else {
                            //过滤老id的消息
                            continue;
                        }
                    }
                    // Every message kept from history is marked RECEIVED before being added.
                    message.setStatus(MessageStatus.RECEIVED);
                    listAllMessages.add(message);
                }
            }

            // Min and max come from all returned ids, while messages holds only the filtered list.
            IConversation.QueryHistoryResult historyResult = new IConversation.QueryHistoryResult();
            historyResult.maxMsgId = maxMsgId;
            historyResult.minMsgId = minMsgId;
            historyResult.messages = listAllMessages;
            //回调查询结果
            conversation.onGetMoreResult(historyResult);

        } else {
            Log.e("chatLog","onGetConvMessageResponse success but no data response:" + conversationId);
            //回调空结果
            conversation.onGetMoreResult(null);
        }
    }

    /**
     * Linear scan of the list. A null or empty replaceId never matches, so messages without one
     * are never de-duplicated.
     */
    private ISDPMessage getExistReplaceMessage(String replaceId, ArrayList<ISDPMessage> listAllMessages) {

        if (listAllMessages == null || listAllMessages.isEmpty() || TextUtils.isEmpty(replaceId)) {
            return null;
        }
        for (ISDPMessage message:listAllMessages) {
            if (replaceId.equals(message.getReplaceId())) {
                return message;
            }
        }
        return null;
    }

    @Override
    public void onGetConvMessageFailed(String strConversationId, long currentMsgId, int nLimit) {

        ConversationImpl conversation = (ConversationImpl)ConversationManager.instance.getConversation(strConversationId);
        // A failure reaches the conversation as the same null result an empty response gives.
        if (conversation != null) {
            conversation.onGetMoreResult(null);
        }
    }

    /**
     * Static so that other code can route a decoded message through the same pipeline. The checks
     * run in a fixed order and the first match returns.
     */
    public static void onMessageReceived(SDPMessageImpl message) {

        if (message != null) {
            Log.d("chatLog", "onMessageReceived:" + message.getConversationId() + "," +
                    message.getInboxMsgId() + "," + IMSDKGlobalVariable.getCurrentUri() + "," + message.toString());
            // The test observer sees every non-null message before any filtering.
            if (IMSDKGlobalVariable.unitTestObserver != null) {
                IMSDKGlobalVariable.unitTestObserver.onMessageReceived(message);
            }
            //1.1 本地发出的在线消息 : 只发ack
            if (IMSDKMessageUtils.isOnlineMessageFromLocal(message)) {
                AbstractMessageReceiver.ackAndAddToInbox(message);
                return;
            }
            //1.2 模组消息
            if (processModuleEventMessage(message)) {
                return;
            }
            //1.3 同步消息
            if (processSyncMessage(message)) {
                return;
            }
            //2. 不需处理的撤回消息 : 只发ack
            if (IMSDKMessageUtils.isNoNeedProcessRecallMessage(message)) {
                AbstractMessageReceiver.ackAndAddToInbox(message);
                return;
            }
            //3. 系统消息
            if (IMSDKMessageUtils.processSystemMessage(message)) {
                AbstractMessageReceiver.ackAndAddToInbox(message);
                return;
            }
            //4. 普通消息 : 交给对应的消息接收器处理
            IConversation conversation = null;
            EntityGroupType groupType = message.getEntityGroupType();
            MessageEntity type = null;
            // Group messages skip the conversation lookup, so the receiver gets a null
            // conversation.
            if (groupType == EntityGroupType.GROUP) {
                type = MessageEntity.GROUP;
            } else {
                conversation = _IMManager.instance.getConversation(message.getConversationId());
                if (conversation != null) {
                    type = MessageEntity.getType(conversation.getChatterURI(), false);
                } else {
                    // May pool the message and return null, in which case no receiver runs and no
                    // ack is sent here.
                    type = getNonGroupMessageEntity(message);
                }
            }
            if (type != null) {
                // When no receiver exists for the type, the message is dropped silently.
                IMessageReceiver receiver = MessageReceiverFactory.INSTANCE.getMessageReceiver(type);
                if (receiver != null) {
                    receiver.onReceiveMessage(message, conversation);
                }
            }
        }
    }

    /**
     * Both event kinds are acked before the event is triggered. The event name and parameters come
     * from the message.
     */
    private static boolean processModuleEventMessage(SDPMessageImpl message) {
        boolean bMatch = false;
        if (message instanceof ModuleEventMessageImpl) {
            AbstractMessageReceiver.ackAndAddToInbox(message);
            final String strEventName = ((ModuleEventMessageImpl)message).getEventName();
            MapScriptable<String, String> param = ((ModuleEventMessageImpl)message).getParam();
            AppFactory.instance().triggerEvent(IMSDKGlobalVariable.getContext(), strEventName, param);
            bMatch = true;
        } else if (message instanceof DispatchMessageImpl) {
            AbstractMessageReceiver.ackAndAddToInbox(message);
            final String strEventName = ((DispatchMessageImpl)message).getEventName();
            MapScriptable<String, String> param = ((DispatchMessageImpl)message).getParam();
            AppFactory.instance().triggerEvent(IMSDKGlobalVariable.getContext(), strEventName, param);
        }
        return bMatch;
    }

    /**
     * Decides the entity type for a non-group message with no loaded conversation. For the user's
     * own messages it requests the conversation, pools the message and returns null. For others it
     * derives the type from the sender: an unknown sender is pooled by URI, and the agent types
     * are requested and pooled with a null result. Any other type is returned to the caller.
     */
    private static MessageEntity getNonGroupMessageEntity(SDPMessageImpl pMessage) {
        MessageEntity type = null;
        if (pMessage.isFromSelf()) {
            //自己发送的消息找不到会话时，存到UnknownMessagePool并从服务器请求会话信息
            UnknownContactProcessor.INSTANCE.doRequestP2PEntityGroup(pMessage.getConversationId());
            UnknownMessagePool.instance.addMessage(pMessage);
        } else {
            type = MessageEntity.getType(pMessage.getSender(), false);
            if (type == null) {
                UnknownMessagePool.instance.addMessageByUri(pMessage);
            } else {
                // For example, a sender resolving to GROUP_AGENT returns null, so
                // onMessageReceived skips the receiver and leaves the message in the pool.
                switch (type) {
                    case GROUP_AGENT:
                    case APP_AGENT:
                    case FRIEND_AGENT:
                    case PSP_AGENT: {
                        UnknownContactProcessor.INSTANCE.doRequestP2PEntityGroup(pMessage.getConversationId());
                        UnknownMessagePool.instance.addMessage(pMessage);
                        type = null;
                    }
                    break;
                    default: {
                    }
                    break;
                }
            }
        }
        return type;
    }

    /**
     * Returns true for CNF-group or Tel messages, with CNF checked first. Either one is acked and
     * its raw content is passed as the "msg" parameter under a fixed event name.
     */
    private static boolean processSyncMessage(SDPMessageImpl message) {
        boolean bMatch = true;
        if (message.getEntityGroupType() == EntityGroupType.CNF) {
            AbstractMessageReceiver.ackAndAddToInbox(message);
            final String strEventName = "receive_customIMMessage";
            MapScriptable<String, String> param = new MapScriptable<>();
            param.put("msg", message.getRawMessage());
            AppFactory.instance().triggerEvent(IMSDKGlobalVariable.getContext(), strEventName, param);
        } else if (message instanceof TelMessageImpl) {
            AbstractMessageReceiver.ackAndAddToInbox(message);
            final String strEventName = "receive_tel_message";
            MapScriptable<String, String> param = new MapScriptable<>();
            param.put("msg", message.getRawMessage());
            AppFactory.instance().triggerEvent(IMSDKGlobalVariable.getContext(), strEventName, param);
        } else {
            bMatch = false;
        }
        return bMatch;
    }
}
