/*
 * Routes each incoming SDPMessageImpl through a fixed chain of checks in onMessageReceived. App
 * events are fired, and locally echoed, already-settled or consumed system messages are
 * acknowledged and recorded in the inbox table. Everything else reaches a MessageReceiver chosen
 * by group or sender. ackAndAddToInbox links the chain to InboxDbOperator and IMAckPoster, storing
 * the inbox id with a tag that names the branch which consumed the message. Other helpers build a
 * concrete message subclass from raw text by content type, parse CRLF-separated header text, clear
 * upload state for a file message, save a status change and notify send listeners, and convert
 * server timestamps.
 */
package nd.sdp.android.im.core.im.imUtils;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imCore.businessProcessor.BusinessProcessorFactory;
import nd.sdp.android.im.core.im.imCore.businessProcessor.IBusinessProcessor;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMAckPoster;
import nd.sdp.android.im.core.im.imCore.messageComplete.InboxDbOperator;
import nd.sdp.android.im.core.im.imCore.messageComplete.InboxItem;
import nd.sdp.android.im.core.im.imCore.messageParser.IMessageParser;
import nd.sdp.android.im.core.im.imCore.messageParser.MessageParserFactory;
import nd.sdp.android.im.core.im.imCore.messageReceiver.IMessageReceiver;
import nd.sdp.android.im.core.im.imCore.messageReceiver.MessageReceiverFactory;
import nd.sdp.android.im.core.im.messageImpl.BaseTransmitMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.CustomMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.DispatchMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.ModuleEventMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TelMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.core.utils.CustomerLogReportUtils;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.fileTransmit.CSFileUploadManager;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息相关的帮助类
 *
 */
public final class IMSDKMessageUtils {
    private IMSDKMessageUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * True only for a message sent by the current user that arrived online and is a shaking
     * control, has platform type 3, or has a non-zero msgSeq already stored locally for its
     * conversation. Recall controls return false here, so they go on to recall handling.
     */
    public static boolean isOnlineMessageFromLocal(SDPMessageImpl message) {
        if (message == null) {
            return false;
        }
        if (!message.isFromSelf()) {
            return false;
        }
        if (message.getMessageOrigin() != MessageOrigin.ONLINE) {
            return false;
        }
        if (message instanceof ControlMessageImpl) {
            if (((ControlMessageImpl) message).getControlType() == ControlType.RECALL_MESSAGE) {
                return false;
            }
            if (((ControlMessageImpl) message).getControlType() == ControlType.SHAKING) {
                return true;
            }
        }
        if (message.getPlatformType() == 3) {
            return true;
        }
        if (message.getMsgSeq() != 0) {
            return MessageDbOperator.getMessageByMsgSeq(message.getConversationId(), message.getMsgSeq()) != null;
        }

        return false;
    }

    /**
     * 上报已读消息并且处理到已读消息列表
     *
     * @param message
     *            sdpMessage
     * @param tag
     *            记录处理的tag，便于定位问题
     */
    public static void ackAndAddToInbox(SDPMessageImpl message) {
        // The message must be non-null, because its class name becomes the tag.
        ackAndAddToInbox(message, message.getClass().getSimpleName());
    }

    /**
     * The inbox row is written only when both the inbox id and the server time are positive, but
     * the ack is posted in every case. For example, inbox id 0 still acks and stores nothing.
     */
    public static void ackAndAddToInbox(SDPMessageImpl message, String tag) {
        long inboxMsgId = message.getInboxMsgId();
        long msgTime = message.getTime();
        if (inboxMsgId > 0 && msgTime > 0) {
            InboxItem inboxItem = new InboxItem();
            // The stored msg_time is the shifted value from translateMsgTime, not the raw server
            // time.
            inboxItem.setMsgTime(IMSDKMessageUtils.translateMsgTime(msgTime));
            inboxItem.setInboxId(inboxMsgId);
            inboxItem.setTag(tag);
            InboxDbOperator.saveOperation(inboxItem);
        }
        IMAckPoster.INSTANCE.ackMessage(message);
    }

    /**
     * True means no further handling is needed. That holds when the message is already marked
     * RECALL_RECEIVED, or when it is a recall control that arrived OFFLINE or COMPLETE and whose
     * target is missing locally or already recalled. Online recall controls return false and
     * continue down the chain.
     */
    public static boolean isNoNeedProcessRecallMessage(SDPMessageImpl message) {
        if (message.getRecallFlag() == RecallFlag.RECALL_RECEIVED.getValue()) {
            return true;
        }
        if (!(message instanceof ControlMessageImpl)
                || ((ControlMessageImpl) message).getControlType() != ControlType.RECALL_MESSAGE) {
            return false;
        }
        MessageOrigin origin = message.getMessageOrigin();
        if (origin == MessageOrigin.OFFLINE || origin == MessageOrigin.COMPLETE) {
            // The target is found in the same conversation by the msg_time field inside the
            // recall's raw JSON.
            SDPMessageImpl messageOrig = getReferencedMessage(message);
            return messageOrig == null || messageOrig.getRecallFlag() == RecallFlag.RECALL_RECEIVED.getValue()
                    || messageOrig.getRecallFlag() == RecallFlag.RECALL_SUCCESS.getValue();
        }
        return false;
    }

    private static SDPMessageImpl getReferencedMessage(SDPMessageImpl message) {
        SDPMessageImpl messageOrig = null;
        try {
            // optLong gives 0 when msg_time is absent, so the lookup then searches for time 0. A
            // parse failure leaves the result null, which the caller treats as nothing left to
            // recall.
            JSONObject origin = new JSONObject(message.getRawMessage());
            long msgTime = origin.optLong("msg_time");
            messageOrig = MessageDbOperator.getMessageByTime(message.getConversationId(), msgTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageOrig;
    }

    /**
     * True means the system message has been consumed and must not be shown. False means the
     * caller should go on with it, and null or non-system messages get false. An unknown notify
     * type, raw text that is not JSON, or a notify type with no business processor is consumed and
     * returns true.
     */
    public static boolean processSystemMessage(SDPMessageImpl message) {
        if (message == null) {
            //当message为空时不做处理，继续后续处理
            return false;
        }

        if (!(message instanceof SystemMessageImpl)) {
            return false;
        }
        Log.e("role", message.getRawMessage());
        SystemMessageImpl systemMessage = (SystemMessageImpl) message;
        SystemNotify systemNotify = systemMessage.getSystemNotify();
        if (systemNotify == null) {
            LogUtils.w("chatLog", "receive an unknown system message:" + systemMessage.getRawMessage());
            return true;
        }

        // Only COMPLETE origin skips both business processors below. The show-in-UI decision is
        // still made for those messages.
        boolean isMessageFromOffLine = systemMessage.getMessageOrigin() == MessageOrigin.COMPLETE;
        //1. 优先处理imSdk的业务处理
        JSONObject msgJson;
        try {
            msgJson = new JSONObject(systemMessage.getRawMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e("chatLog", "system message content is not a json:" + systemMessage.getRawMessage());
            CustomerLogReportUtils.reportException(
                    new nd.sdp.android.im.sdk.exception.IMException("system message content is not a json:"
                            + systemMessage.getRawMessage()));
            return true;
        }
        if (!isMessageFromOffLine) {
            //只有非离线消息才进行业务处理
            BusinessProcessorFactory.instance.getIMProcessor().processBusiness(systemMessage);
        }

        IBusinessProcessor businessProcessor = BusinessProcessorFactory.instance.getBusinessProcessor(systemNotify);
        if (businessProcessor == null) {
            LogUtils.w("chatLog", "receive an unknown business processor system message:"
                    + ((SystemMessageImpl) message).getRawMessage());
            return true;
        }
        if (!isMessageFromOffLine) {
            businessProcessor.processBusiness(systemMessage);
        }

        //有部分系统消息不展示，需要展示的交给后续流程处理
        boolean needShowInUI = businessProcessor.isNeedShowInUI(systemNotify, msgJson);
        // isNeedShowInUI receives this same msgJson object, so writing its string form back
        // carries any change made to the JSON into the raw message for later steps.
        systemMessage.setRawMessage(msgJson.toString());
        return !needShowInUI;
    }

    /**
     * Fires the event name and parameters through AppFactory with the SDK's global context. True
     * means the message was a ModuleEventMessageImpl and the event has been fired.
     */
    private static boolean triggerModuleEvent(SDPMessageImpl message) {
        if (!(message instanceof ModuleEventMessageImpl)) {
            return false;
        }
        String eventName = ((ModuleEventMessageImpl) message).getEventName();
        MapScriptable<String, String> eventParam = ((ModuleEventMessageImpl) message).getParam();

        AppFactory.instance().triggerEvent(IMSDKGlobalVariable.getContext(), eventName, eventParam);
        return true;
    }

    /**
     * Works like triggerModuleEvent, but for DispatchMessageImpl.
     */
    private static boolean triggerDispatchEvent(SDPMessageImpl message) {
        if (!(message instanceof DispatchMessageImpl)) {
            return false;
        }
        String eventName = ((DispatchMessageImpl) message).getEventName();
        MapScriptable<String, String> eventParam = ((DispatchMessageImpl) message).getParam();

        AppFactory.instance().triggerEvent(IMSDKGlobalVariable.getContext(), eventName, eventParam);
        return true;
    }

    /**
     * CNF is checked first, so a message that is both CNF and a TelMessageImpl raises only
     * receive_customIMMessage. Either event carries the raw message text under the key msg.
     */
    private static boolean triggerSyncMessage(SDPMessageImpl message) {
        if (message.getEntityGroupType() == EntityGroupType.CNF) {

            MapScriptable params = new MapScriptable();
            params.put("msg", message.getRawMessage());

            AppFactory.instance().triggerEvent(IMSDKGlobalVariable.getContext(), "receive_customIMMessage", params);
            return true;

        } else if (message instanceof TelMessageImpl) {

            MapScriptable params = new MapScriptable();
            params.put("msg", message.getRawMessage());

            AppFactory.instance().triggerEvent(IMSDKGlobalVariable.getContext(), "receive_tel_message", params);
            return true;
        }
        return false;
    }

    /**
     * 获得消息实体类
     */
    public static SDPMessageImpl getConcreteMessage(SDPMessageImpl baseMessage) {
        // Returns null for a null base message, empty raw text, or a parser that fails to decode.
        // Otherwise a new concrete message is built from the raw text, or a CustomMessageImpl when
        // no parser matches, and the base message is then passed to its unpackMessage.
        if (baseMessage == null) {
            return null;
        }

        SDPMessageImpl realMessage;

        if (TextUtils.isEmpty(baseMessage.getRawMessage())) {
            return null;
        }
        String type = baseMessage.getContentType();
        if (TextUtils.isEmpty(type)) {
            // A missing content type is parsed as RICH.
            type = ContentType.RICH.getStringValue();
        }

        IMessageParser parser = MessageParserFactory.instance.getParser(type);
        if (parser != null) {
            realMessage = parser.decodeMessage(baseMessage.getRawMessage());
            if (realMessage == null) {
                return null;
            }
        } else {
            //找不到对应contentType的parser类时，按自定义消息处理
            realMessage = new CustomMessageImpl();
        }

        realMessage.unpackMessage(baseMessage);

        return realMessage;
    }

    /**
     * 获取数据包头列表
     */
    public static Map<String, String> getHeaderMap(String header) {

        // Splits the header text on CRLF and each line at its first colon, trimming both sides; a
        // null header gives an empty map. For "Type: text\r\nX:1:2" the map is {Type=text, X=1:2}.
        // A later line with the same key overwrites the earlier one.
        Map<String, String> headMap = new HashMap<>();

        if (header != null) {
            String[] headerPlates = header.split("\r\n");

            for (String headerPlate : headerPlates) {

                String[] ss = headerPlate.split(":");

                // split drops trailing empty strings. A line like "Key:" with nothing after the
                // colon yields one piece and is skipped, while "Key: " is kept with an empty
                // value.
                if (ss.length >= 2) {
                    int firstCharIndex = headerPlate.indexOf(":");
                    String key = headerPlate.substring(0, firstCharIndex).trim();
                    // A line that starts with a colon has an empty key and is skipped.
                    if (key.equals("")) {
                        continue;
                    }

                    headMap.put(key, headerPlate.substring(firstCharIndex + 1).trim());

                }

            }

        }

        return headMap;
    }

    /**
     * The order of checks decides which branch wins. Dispatch events fire even for the user's own
     * online messages, while module events, sync messages, recalls and system messages are only
     * looked at once isOnlineMessageFromLocal has returned false. Each consumed branch acks and
     * records the inbox id under its own tag. Messages handed to a receiver are not acked here.
     */
    public static void onMessageReceived(SDPMessageImpl message) {
        if (message == null) {
            return;
        }

        Log.d("chatLog", "onMessageReceived:"
                + "conversationId:" + message.getConversationId()
                + ",sender:" + message.getSender()
                + ",inboxId:" + message.getInboxMsgId()
                + ",currentUri:" + IMSDKGlobalVariable.getCurrentUri()
                + ",msgId:" + message.getMsgId()
                + ",origin:" + message.getMessageOrigin()
                + ",contentType:" + message.getContentType());

        if (triggerDispatchEvent(message)) {
            ackAndAddToInbox(message, "dipatch event message");
            return;
        }

        if (isOnlineMessageFromLocal(message)) {
            ackAndAddToInbox(message, "online message from local");
            return;
        }

        if (triggerModuleEvent(message)) {
            ackAndAddToInbox(message, "module event message");
            return;
        }

        if (triggerSyncMessage(message)) {
            ackAndAddToInbox(message, "sync message");
            return;
        }

        if (isNoNeedProcessRecallMessage(message)) {
            ackAndAddToInbox(message, "no need process recall message");
            return;
        }

        if (processSystemMessage(message)) {
            ackAndAddToInbox(message, "processed system message");
            return;
        }

        EntityGroupType type = message.getEntityGroupType();
        // Group conversations use the GROUP receiver; otherwise the entity type comes from the
        // sender. With no receiver, the message goes nowhere.
        IMessageReceiver messageReceiver = MessageReceiverFactory.INSTANCE.getMessageReceiver(type == EntityGroupType.GROUP
                ? MessageEntity.GROUP : MessageEntity.getType(message.getSender(), false));
        if (messageReceiver != null) {
            messageReceiver.onReceiveMessage(message, null);
        }
    }

    /**
     * 删除发送文件的记录
     */
    public static void removeUploadInfo(SDPMessageImpl sdpMessage) {
        // Does nothing unless the message has a conversation id and an upload file. Otherwise it
        // detaches a transmit message's upload listener, then cancels the upload and deletes its
        // record, both keyed by file path, in that conversation's upload manager.
        if (sdpMessage == null) {
            return;
        }

        if (TextUtils.isEmpty(sdpMessage.getConversationId())) {
            return;
        }

        SDPFileImpl sdpFile = sdpMessage.getUploadFile();
        if (sdpFile == null) {
            return;
        }

        CSFileUploadManager uploadManager = UploadManagerFactory.INSTANCE.getUploadManager(sdpMessage.getConversationId());
        if (sdpMessage instanceof BaseTransmitMessageImpl) {
            uploadManager.removeUploadListener((BaseTransmitMessageImpl) sdpMessage);
        }
        uploadManager.cancelUpload(sdpFile.getPath());
        uploadManager.deleteUploadInfo(sdpFile.getPath());
    }

    public static void setStatusAndNotify(MessageStatus status,@NonNull SDPMessageImpl sdpMessage, ConversationImpl conversation) {
        // Still returns early on null. An empty raw message is packed first so the saved row
        // carries content, and the database write happens before listeners hear of it through
        // onMessageSend.
        if (sdpMessage == null) {
            return;
        }
        sdpMessage.setStatus(status);
        if (TextUtils.isEmpty(sdpMessage.getRawMessage())) {
            sdpMessage.packMessage();
        }
        MessageDbOperator.saveOrUpdate(sdpMessage);
        MessageDispatcher.instance.onMessageSend(sdpMessage, conversation);
    }

    /**
     * 服务端给客户端发的消息时间是服务端消息时间左移32位
     *
     * @param origin 服务端消息时间
     * @return 消息推送时间
     */
    public static long translateMsgTime(long origin) {
        // The low 32 bits are discarded, and the arithmetic shift keeps the sign; for
        // 0x0000000500000007 the result is 5.
        return origin >> 32;
    }
}
