/*
 * onBind returns the same Notifier for every bind, so all clients share one binder. Each
 * forwarding method looks the observer up again and passes its arguments unchanged, except the
 * message lists, which are copied into lists typed by the codec interfaces. The other callbacks
 * have empty bodies and return at once, so those events end here.
 */
package nd.sdp.android.im.core.im.Observer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.aidl.outstream.ICoreLayerNotificationOperator;
import com.nd.sdp.im.transportlayer.aidl.outstream.LoginDetailItem;
import com.nd.sdp.im.transportlayer.aidl.outstream.ReceiptSummary;
import com.nd.sdp.im.transportlayer.codec.ConvReadCursor;
import com.nd.sdp.im.transportlayer.codec.IArriveMessage;
import com.nd.sdp.im.transportlayer.codec.IConvMessage;
import com.nd.sdp.im.transportlayer.codec.IMOnlineInfo;
import com.nd.sdp.im.transportlayer.codec.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.codec.SDPConvMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's notify service (action com.nd.sdp.im.notify), which the core service binds to tell
 * what its packets brought: the message layer's events go on to the IM layer's observer
 * (IMMessageLayerObserver), which marks the sends, routes the arrived messages and keeps the
 * store. The events of features this SDK has no layer for (receipts, burning, chat rooms, login
 * details, token and connection notices) are not taken here.
 */
public class IMNotifyService extends Service {

    /**
     * One binder per service instance, made with the service. As an AIDL stub called from another
     * process, its methods run on binder threads, not the main thread.
     */
    private final Notifier mNotifier = new Notifier();

    @Override
    public IBinder onBind(Intent intent) {
        return mNotifier;
    }

    /**
     * Fetched per call, not cached, so every event reaches whatever getInstance returns at that
     * moment.
     */
    private static IMMessageLayerObserver observer() {
        return IMMessageLayerObserver.getInstance();
    }

    /**
     * Copies into a new ArrayList of the wider element type, because a List of SDPArriveMessage is
     * not a List of IArriveMessage in Java. Null stays null, and an empty list gives an empty
     * copy.
     */
    private static <T> List<T> listOf(List<? extends T> list) {
        return list == null ? null : new ArrayList<T>(list);
    }

    private static class Notifier extends ICoreLayerNotificationOperator.Stub {

        /**
         * The inbox's highest sequence and the number still to handle pass through as the core
         * sent them.
         */
        @Override
        public void onLoginSuccess(long inboxMaxSeq, long needHandleNum) {
            observer().onLoginSuccess(inboxMaxSeq, needHandleNum);
        }

        @Override
        public void onKickOffByServer() {
            observer().onKickOffByServer();
        }

        @Override
        public void onConversationMessageSendFailed(BaseSdpMessage msg) {
            observer().onConversationMessageSendFailed(msg);
        }

        @Override
        public void onConversationMessageSendForbidden(BaseSdpMessage msg) {
            observer().onConversationMessageSendForbidden(msg);
        }

        /**
         * The message sent, the server's message id and the send time are all passed on unchanged.
         */
        @Override
        public void onConversationMessageSendSuccess(BaseSdpMessage baseMsg, long msgId, long msgTime) {
            observer().onConversationMessageSendSuccess(baseMsg, msgId, msgTime);
        }

        @Override
        public void onMessageRead(List<ConvReadCursor> cursors) {
            observer().onMessageRead(cursors);
        }

        /**
         * A single arrival is passed on without copying; only the lists are copied.
         */
        @Override
        public void onOneMessageArrived(SDPArriveMessage message) {
            observer().onOneMessageArrived(message);
        }

        /**
         * The list is copied with listOf, while maxInboxMsgId and unReadNum pass through
         * unchanged.
         */
        @Override
        public void onBatchMessageArrived(List<SDPArriveMessage> messages, long maxInboxMsgId, int unReadNum) {
            observer().onBatchMessageArrived(IMNotifyService.<IArriveMessage>listOf(messages), maxInboxMsgId, unReadNum);
        }

        @Override
        public void onGetInboxMsgResponse(List<SDPArriveMessage> messages) {
            observer().onGetInboxMsgResponse(IMNotifyService.<IArriveMessage>listOf(messages));
        }

        /**
         * The start id and limit of the failed fetch are passed on, so the observer knows which
         * range failed.
         */
        @Override
        public void onGetInboxMsgFailed(long startInboxId, int limit) {
            observer().onGetInboxMsgFailed(startInboxId, limit);
        }

        /**
         * The error text from the core goes along with the message whose recall was answered.
         */
        @Override
        public void onRecallMessageResponse(BaseSdpMessage baseMsg, String errorMessage) {
            observer().onRecallMessageResponse(baseMsg, errorMessage);
        }

        @Override
        public void onRecallMessageFailed(BaseSdpMessage baseMsg) {
            observer().onRecallMessageFailed(baseMsg);
        }

        @Override
        public void onQueryUserOnlineInfoResponse(IMOnlineInfo onlineInfo) {
            observer().onQueryUserOnlineInfoResponse(onlineInfo);
        }

        /**
         * The conversation's message list is copied into a list of IConvMessage, with the
         * conversation id kept alongside.
         */
        @Override
        public void onGetConvMessageResponse(String convId, List<SDPConvMessage> messages) {
            observer().onGetConvMessageResponse(convId, IMNotifyService.<IConvMessage>listOf(messages));
        }

        /**
         * The conversation id, the message id the fetch started from and its limit are passed on
         * as given.
         */
        @Override
        public void onGetConvMessageFailed(String convId, long currentMsgId, int limit) {
            observer().onGetConvMessageFailed(convId, currentMsgId, limit);
        }

        /**
         * A restart request from the core ends here without any action.
         */
        @Override
        public void onNeedRestartIM() {
        }

        @Override
        public void onTokenInvalid() {
        }

        @Override
        public void onTokenInvalidTimeStamp() {
        }

        @Override
        public void onTokenExpired() {
        }

        @Override
        public void onTokenUnavailable() {
        }

        @Override
        public void onBurnMessageResponse(BaseSdpMessage baseMsg, int retCode, String burnXml) {
        }

        @Override
        public void onBurnMessageFailed(BaseSdpMessage baseMsg) {
        }

        @Override
        public void onGetConvMsgReceiptSummaryResponse(String convId, List<ReceiptSummary> summarys) {
        }

        @Override
        public void onGetConvMsgReceiptSummaryFailed() {
        }

        @Override
        public void onGetPartnerReadCursorBatchResponse(List<ConvReadCursor> cursors) {
        }

        @Override
        public void onGetPartnerReadCursorBatchFailed() {
        }

        /**
         * The numeric status is dropped; nothing here changes MessageDispatcher's connection
         * status.
         */
        @Override
        public void onConnectionStatusChange(int status) {
        }

        /**
         * Exceptions the core reports are neither logged nor passed on.
         */
        @Override
        public void onException(Exception e) {
        }

        @Override
        public void onConvMsgDelivered(String convId, List<ReceiptSummary> summarys) {
        }

        @Override
        public void onPartnerReadCursor(ConvReadCursor cursor) {
        }

        @Override
        public void onQuerySelfLoginDetail(List<LoginDetailItem> loginItems) {
        }

        @Override
        public void onLoginChatRoomConvResponse(boolean success, String convId, String info) {
        }

        @Override
        public void onLogoutChatRoomConvResponse(boolean success, String info) {
        }

        @Override
        public void onConvMemberKicked(String convId, String usrId) {
        }

        @Override
        public void onConvMemberLogin(String convId, List<String> notifyIds) {
        }

        @Override
        public void onConvMemberLogout(String convId, List<String> notifyIds) {
        }
    }
}
