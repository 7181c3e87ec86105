/*
 * Bridges transport-layer events to the core notification service: each NotificationListener
 * callback wraps its arguments in a matching notification action and calls enqueue on it. For the
 * BaseNotificationAction types shown, enqueue looks up the factory's notification operator as a
 * NotificationDispatcher and passes the action to its getCoreService().dispatch. The
 * NotifyServiceConnection created in the constructor is therefore what receives those actions.
 * bindCoreService starts and binds the service through that connection, and unbindCoreService
 * clears what it holds pending.
 */
package com.nd.sdp.im.transportlayer.manager;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.codec.ConvReadCursor;
import com.nd.sdp.im.transportlayer.codec.IMOnlineInfo;
import com.nd.sdp.im.transportlayer.aidl.outstream.LoginDetailItem;
import com.nd.sdp.im.transportlayer.aidl.outstream.ReceiptSummary;
import com.nd.sdp.im.transportlayer.codec.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.codec.SDPConvMessage;
import com.nd.sdp.im.transportlayer.core.NotificationActionDispatcher;
import com.nd.sdp.im.transportlayer.core.NotifyServiceConnection;
import com.nd.sdp.im.transportlayer.core.ServiceUtils;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.BatchMessageArrived;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.BurnMessageFailed;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.BurnMessageResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.ConnectionStatusChange;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.ConvMemberKicked;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.ConvMemberLogin;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.ConvMemberLogout;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.ConvMsgDeliveredDispatch;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.ConversationMessageSendFailed;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.ConversationMessageSendForbidden;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.ConversationMessageSendSuccess;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.ExceptionNotificationAction;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.GetConvMessageFailed;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.GetConvMessageResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.GetConvMsgReceiptSummaryFailed;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.GetConvMsgReceiptSummaryResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.GetInboxMsgFailed;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.GetInboxMsgResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.GetPartnerReadCursorBatchFailed;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.GetPartnerReadCursorBatchResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.KickOffByServer;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.LoginChatRoomConvResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.LoginSuccess;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.LogoutChatRoomConvResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.MessageRead;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.NeedRestartIM;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.OneMessageArrived;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.PartnerReadCursorDispatch;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.QuerySelfLoginDetailNotify;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.QueryUserOnlineInfoResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.RecallMessageFailed;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.RecallMessageResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.TokenExpired;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.TokenInvalid;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.TokenInvalidTimeStamp;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.TokenUnavailable;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * Implements every NotificationListener callback the same way: build an action and queue it, with
 * onNeedRestartIM also logging first.
 */
public class NotificationDispatcher implements NotificationListener {

    private Context appContext;

    /**
     * Created once per dispatcher and never replaced, so bind, clear and getCoreService all act on
     * the same object.
     */
    private ServiceConnection coreConnection;

    public NotificationDispatcher(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        this.appContext = context;
        // The connection is built here, before any bind, so getCoreService returns it even when
        // the service has not yet connected.
        this.coreConnection = new NotifyServiceConnection(appContext);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void bindCoreService() {
        // The same intent both starts and binds the service. Starting it first keeps it running
        // independently of this binding, and BIND_AUTO_CREATE creates it if needed.
        Intent intent = ServiceUtils.createNotifyIntent(appContext);
        appContext.startService(intent);
        appContext.bindService(intent, coreConnection, Context.BIND_AUTO_CREATE);

    }

    /**
     * Calls clearPending on the connection object that bindCoreService bound.
     */
    public void unbindCoreService() {
        ((NotificationActionDispatcher) coreConnection).clearPending();
    }

    /**
     * The connection holds a NotifyServiceConnection, which the cast assumes is a
     * NotificationActionDispatcher.
     */
    public NotificationActionDispatcher getCoreService() {
        // BaseNotificationAction.enqueue reaches the dispatch queue through this for every action
        // it queues.
        return (NotificationActionDispatcher) this.coreConnection;
    }

    @Override
    public void onNeedRestartIM() {
        Log.w("CoreService", "onNeedRestartIM");
        // Only this callback logs before queueing; the action is built with no arguments.
        NeedRestartIM needRestartIM = new NeedRestartIM();
        needRestartIM.enqueue();
    }

    @Override
    public void onTokenInvalid() {
        // TokenInvalid clears the shared login provider before calling the remote operator. Its
        // constructor throws IllegalArgumentException if the app context or login provider is
        // missing.
        TokenInvalid tokenInvalid = new TokenInvalid();
        tokenInvalid.enqueue();
    }

    @Override
    public void onTokenInvalidTimeStamp() {
        // The queued action resets login info, so auth is invalid before the remote operator is
        // told.
        TokenInvalidTimeStamp tokenInvalidTimeStamp = new TokenInvalidTimeStamp();
        tokenInvalidTimeStamp.enqueue();
    }

    @Override
    public void onTokenExpired() {
        // Same reset-then-notify path as onTokenInvalid, ending in the operator's onTokenExpired.
        TokenExpired tokenExpired = new TokenExpired();
        tokenExpired.enqueue();
    }

    @Override
    public void onTokenUnavailable() {
        // No state travels with this event; TokenUnavailable receives nothing from here.
        TokenUnavailable tokenUnavailable = new TokenUnavailable();
        tokenUnavailable.enqueue();
    }


    @Override
    public void onLoginSuccess(long inboxMaxSeq, long needHandleNum) {
        // Both counts go to LoginSuccess unchanged, and nothing in this method marks the provider
        // online.
        LoginSuccess loginSuccess = new LoginSuccess(inboxMaxSeq, needHandleNum);
        loginSuccess.enqueue();
    }


    @Override
    public void onKickOffByServer() {
        // The queued action resets the login provider, persists offline state, stops the IM
        // transport, and only then notifies the remote side.
        KickOffByServer kickOffByServer = new KickOffByServer();
        kickOffByServer.enqueue();
    }

    @Override
    public void onConversationMessageSendFailed(BaseSdpMessage msg) {
        // The message object is passed through as is; a failure and a forbidden send are queued as
        // separate action types.
        ConversationMessageSendFailed conversationMessageSendFailed = new ConversationMessageSendFailed(msg);
        conversationMessageSendFailed.enqueue();
    }

    @Override
    public void onConversationMessageSendForbidden(BaseSdpMessage msg) {
        ConversationMessageSendForbidden conversationMessageSendForbidden = new ConversationMessageSendForbidden(msg);
        conversationMessageSendForbidden.enqueue();
    }

    @Override
    public void onConversationMessageSendSuccess(BaseSdpMessage baseMsg, long minSeq, long maxSeq) {
        // minSeq and maxSeq travel with the sent message to ConversationMessageSendSuccess
        // unchanged.
        ConversationMessageSendSuccess conversationMessageSendSuccess = new ConversationMessageSendSuccess(baseMsg, minSeq, maxSeq);
        conversationMessageSendSuccess.enqueue();
    }

    @Override
    public void onMessageRead(List<ConvReadCursor> cursors) {
        // The whole cursor list goes into one action, so one read notification is queued per call
        // however many cursors it holds.
        MessageRead messageRead = new MessageRead(cursors);
        messageRead.enqueue();
    }

    @Override
    public void onOneMessageArrived(SDPArriveMessage message) {
        // A single arrival becomes one action; onBatchMessageArrived below is the path for several
        // messages at once.
        OneMessageArrived oneMessageArrived = new OneMessageArrived(message);
        oneMessageArrived.enqueue();
    }

    @Override
    public void onBatchMessageArrived(List<SDPArriveMessage> messages, long minSeq, int unReadNum) {
        // The list, minSeq and unread count are kept together in one action rather than split per
        // message.
        BatchMessageArrived batchMessageArrived = new BatchMessageArrived(messages, minSeq, unReadNum);
        batchMessageArrived.enqueue();
    }

    @Override
    public void onGetInboxMsgResponse(List<SDPArriveMessage> messages) {
        // The inbox fetch result goes out as one action holding the full list.
        GetInboxMsgResponse getInboxMsgResponse = new GetInboxMsgResponse(messages);
        getInboxMsgResponse.enqueue();
    }

    @Override
    public void onGetInboxMsgFailed(long minInterval, int maxNumPerInterval) {
        // Both limits passed with the failure are forwarded unchanged in GetInboxMsgFailed.
        GetInboxMsgFailed getInboxMsgFailed = new GetInboxMsgFailed(minInterval, maxNumPerInterval);
        getInboxMsgFailed.enqueue();
    }

    @Override
    public void onRecallMessageResponse(BaseSdpMessage baseMsg, String recallReqXml) {
        // The recall request XML string is passed along with the original message, not parsed
        // here.
        RecallMessageResponse recallMessageResponse = new RecallMessageResponse(baseMsg, recallReqXml);
        recallMessageResponse.enqueue();
    }

    @Override
    public void onRecallMessageFailed(BaseSdpMessage baseMsg) {
        // Carries only the message whose recall failed.
        RecallMessageFailed recallMessageFailed = new RecallMessageFailed(baseMsg);
        recallMessageFailed.enqueue();
    }

    @Override
    public void onBurnMessageResponse(BaseSdpMessage baseMsg, int retCode, String burnXml) {
        // retCode and burnXml are forwarded without inspection, so any result code reaches
        // BurnMessageResponse.
        BurnMessageResponse burnMessageResponse = new BurnMessageResponse(baseMsg, retCode, burnXml);
        burnMessageResponse.enqueue();
    }

    @Override
    public void onBurnMessageFailed(BaseSdpMessage baseMsg) {
        BurnMessageFailed burnMessageFailed = new BurnMessageFailed(baseMsg);
        burnMessageFailed.enqueue();
    }

    @Override
    public void onQueryUserOnlineInfoResponse(IMOnlineInfo onlineInfo) {
        // The online info object goes into one action with no filtering here.
        QueryUserOnlineInfoResponse queryUserOnlineInfoResponse = new QueryUserOnlineInfoResponse(onlineInfo);
        queryUserOnlineInfoResponse.enqueue();
    }

    @Override
    public void onGetConvMessageResponse(String convId, List<SDPConvMessage> messages) {
        // Pairs the conversation id with its fetched messages in one action.
        GetConvMessageResponse getConvMessageResponse = new GetConvMessageResponse(convId, messages);
        getConvMessageResponse.enqueue();
    }

    @Override
    public void onGetConvMessageFailed(String convId, long minInterval, int maxNumPerInterval) {
        // Like onGetInboxMsgFailed, but also carries the conversation id.
        GetConvMessageFailed getConvMessageFailed = new GetConvMessageFailed(convId, minInterval, maxNumPerInterval);
        getConvMessageFailed.enqueue();
    }

    @Override
    public void onGetConvMsgReceiptSummaryResponse(String msgId, List<ReceiptSummary> summarys) {
        // The first argument, named msgId here and convId in NotificationListener, is passed on
        // unchanged with the summaries.
        GetConvMsgReceiptSummaryResponse getConvMsgReceiptSummaryResponse = new GetConvMsgReceiptSummaryResponse(msgId, summarys);
        getConvMsgReceiptSummaryResponse.enqueue();
    }

    @Override
    public void onGetConvMsgReceiptSummaryFailed() {
        // The failure carries no details; the action is built with no arguments.
        GetConvMsgReceiptSummaryFailed getConvMsgReceiptSummaryFailed = new GetConvMsgReceiptSummaryFailed();
        getConvMsgReceiptSummaryFailed.enqueue();
    }

    @Override
    public void onGetPartnerReadCursorBatchResponse(List<ConvReadCursor> cursors) {
        // The response carries the cursor list, while the failure counterpart below carries
        // nothing.
        GetPartnerReadCursorBatchResponse getPartnerReadCursorBatchResponse = new GetPartnerReadCursorBatchResponse(cursors);
        getPartnerReadCursorBatchResponse.enqueue();
    }

    @Override
    public void onGetPartnerReadCursorBatchFailed() {
        GetPartnerReadCursorBatchFailed getPartnerReadCursorBatchFailed = new GetPartnerReadCursorBatchFailed();
        getPartnerReadCursorBatchFailed.enqueue();
    }

    @Override
    public void onConnectionStatusChange(int status) {
        // The raw int status is forwarded; this class does not interpret it.
        ConnectionStatusChange connectionStatusChange = new ConnectionStatusChange(status);
        connectionStatusChange.enqueue();
    }

    @Override
    public void onException(Exception e) {
        // Also reached through NotificationListener's default onExceptionHappened, which this
        // class does not override, so both exception callbacks queue an
        // ExceptionNotificationAction.
        ExceptionNotificationAction exceptionNotificationAction = new ExceptionNotificationAction(e);
        exceptionNotificationAction.enqueue();

    }

    @Override
    public void onConvMsgDelivered(String convId, List<ReceiptSummary> summarys) {
        // Delivery summaries for a conversation are queued as one action per call.
        ConvMsgDeliveredDispatch convMsgDeliveredDispatch = new ConvMsgDeliveredDispatch(convId, summarys);
        convMsgDeliveredDispatch.enqueue();
    }

    @Override
    public void onPartnerReadCursor(ConvReadCursor cursor) {
        // Carries a single partner read cursor, unlike onGetPartnerReadCursorBatchResponse, which
        // carries a list.
        PartnerReadCursorDispatch partnerReadCursorDispatch = new PartnerReadCursorDispatch(cursor);
        partnerReadCursorDispatch.enqueue();
    }

    @Override
    public void onQuerySelfLoginDetail(List<LoginDetailItem> loginItems) {
        // Forwards the login detail list as one action.
        QuerySelfLoginDetailNotify querySelfLoginDetailNotify = new QuerySelfLoginDetailNotify(loginItems);
        querySelfLoginDetailNotify.enqueue();
    }

    @Override
    public void onLoginChatRoomConvResponse(boolean success, String convId, String info) {
        // success, convId and info are forwarded together; the logout counterpart below has no
        // conversation id.
        LoginChatRoomConvResponse loginChatRoomConvResponse = new LoginChatRoomConvResponse(success, convId, info);
        loginChatRoomConvResponse.enqueue();
    }

    @Override
    public void onLogoutChatRoomConvResponse(boolean success, String info) {
        LogoutChatRoomConvResponse logoutChatRoomConvResponse = new LogoutChatRoomConvResponse(success, info);
        logoutChatRoomConvResponse.enqueue();
    }

    @Override
    public void onConvMemberKicked(String convId, String usrId) {
        // The conversation id and the kicked user id go into one action.
        ConvMemberKicked convMemberKicked = new ConvMemberKicked(convId, usrId);
        convMemberKicked.enqueue();
    }

    @Override
    public void onConvMemberLogin(String convId, List<String> notifyIds) {
        // Member login and logout take the same arguments and differ only in the action type
        // queued.
        ConvMemberLogin convMemberLogin = new ConvMemberLogin(convId, notifyIds);
        convMemberLogin.enqueue();
    }

    @Override
    public void onConvMemberLogout(String convId, List<String> notifyIds) {
        ConvMemberLogout convMemberLogout = new ConvMemberLogout(convId, notifyIds);
        convMemberLogout.enqueue();
    }
}
