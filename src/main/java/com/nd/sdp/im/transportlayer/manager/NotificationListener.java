/*
 * Callback contract for events the transport layer reports upward: auth and connection changes,
 * message arrival and send results, fetch responses and failures, and chat room membership
 * changes. NotificationDispatcher implements every method by queueing a notification action.
 * onExceptionHappened is the one method with a body, and it forwards to onException.
 */
package com.nd.sdp.im.transportlayer.manager;

import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.codec.ConvReadCursor;
import com.nd.sdp.im.transportlayer.codec.IMOnlineInfo;
import com.nd.sdp.im.transportlayer.aidl.outstream.LoginDetailItem;
import com.nd.sdp.im.transportlayer.aidl.outstream.ReceiptSummary;
import com.nd.sdp.im.transportlayer.codec.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.codec.SDPConvMessage;

import java.util.List;

/**
 * Implementers must supply every callback except onExceptionHappened.
 */
public interface NotificationListener {
    void onNeedRestartIM();

    void onTokenInvalid();

    void onTokenInvalidTimeStamp();

    void onTokenExpired();

    void onTokenUnavailable();

    /**
     * The two counts have no meaning fixed here; NotificationDispatcher passes them unchanged to
     * LoginSuccess.
     */
    void onLoginSuccess(long inboxMaxSeq, long needHandleNum);

    void onKickOffByServer();

    void onConversationMessageSendFailed(BaseSdpMessage msg);

    void onConversationMessageSendForbidden(BaseSdpMessage msg);

    void onConversationMessageSendSuccess(BaseSdpMessage baseMsg, long minSeq, long maxSeq);

    void onMessageRead(List<ConvReadCursor> cursors);

    void onOneMessageArrived(SDPArriveMessage message);

    void onBatchMessageArrived(List<SDPArriveMessage> messages, long minSeq, int unReadNum);

    void onGetInboxMsgResponse(List<SDPArriveMessage> messages);

    /**
     * Inbox and conversation fetch failures carry an interval and a count rather than an error,
     * while the receipt summary and partner cursor failures carry nothing.
     */
    void onGetInboxMsgFailed(long minInterval, int maxNumPerInterval);

    void onRecallMessageResponse(BaseSdpMessage baseMsg, String recallReqXml);

    void onRecallMessageFailed(BaseSdpMessage baseMsg);

    void onBurnMessageResponse(BaseSdpMessage baseMsg, int retCode, String burnXml);

    void onBurnMessageFailed(BaseSdpMessage baseMsg);

    void onQueryUserOnlineInfoResponse(IMOnlineInfo onlineInfo);

    void onGetConvMessageResponse(String convId, List<SDPConvMessage> messages);

    void onGetConvMessageFailed(String convId, long minInterval, int maxNumPerInterval);

    /**
     * The first parameter is named convId here, while the implementation calls it msgId.
     */
    void onGetConvMsgReceiptSummaryResponse(String convId, List<ReceiptSummary> summarys);

    void onGetConvMsgReceiptSummaryFailed();

    void onGetPartnerReadCursorBatchResponse(List<ConvReadCursor> cursors);

    void onGetPartnerReadCursorBatchFailed();

    void onConnectionStatusChange(int status);

    void onException(Exception e);

    void onConvMsgDelivered(String convId, List<ReceiptSummary> summarys);

    void onPartnerReadCursor(ConvReadCursor cursor);

    void onQuerySelfLoginDetail(List<LoginDetailItem> loginItems);

    void onLoginChatRoomConvResponse(boolean success, String convId, String info);

    void onLogoutChatRoomConvResponse(boolean success, String info);

    void onConvMemberKicked(String convId, String usrId);

    void onConvMemberLogin(String convId, List<String> notifyIds);

    void onConvMemberLogout(String convId, List<String> notifyIds);

    /**
     * A transport exception of a packet, told to the app like any other exception.
     */
    default void onExceptionHappened(Exception e) {
        // Implementers that override onException therefore get both callbacks handled in one
        // place, unless they also override this method.
        onException(e);
    }
}
