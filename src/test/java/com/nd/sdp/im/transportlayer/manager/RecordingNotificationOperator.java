/*
 * Implements the notify-service binder stub by recording every callback into one blocking queue
 * instead of acting on it. Each entry is an Object array: element 0 is the method name as a
 * string, and the following elements are the arguments in declared order. Tests read entries with
 * calls.poll and a timeout, because the code under test may invoke the callbacks on its own
 * threads. Nothing else is shared, and no call order is imposed: entries simply appear in the
 * order the callbacks ran.
 */
package com.nd.sdp.im.transportlayer.manager;

import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.aidl.outstream.ICoreLayerNotificationOperator;
import com.nd.sdp.im.transportlayer.aidl.outstream.LoginDetailItem;
import com.nd.sdp.im.transportlayer.aidl.outstream.ReceiptSummary;
import com.nd.sdp.im.transportlayer.codec.ConvReadCursor;
import com.nd.sdp.im.transportlayer.codec.IMOnlineInfo;
import com.nd.sdp.im.transportlayer.codec.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.codec.SDPConvMessage;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The app's notify service as a test sees it: each callback is queued as its name and arguments.
 */
public class RecordingNotificationOperator extends ICoreLayerNotificationOperator.Stub {
    /**
     * A LinkedBlockingQueue is unbounded, so add never fails for capacity. It is thread-safe, so
     * callbacks on transport threads and the polling test thread can use it together. Public so
     * tests can read it directly.
     */
    public final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();

    /**
     * Callbacks without arguments queue a one-element array holding only the name.
     */
    @Override
    public void onNeedRestartIM() {
        calls.add(new Object[]{"onNeedRestartIM"});
    }

    @Override
    public void onTokenInvalid() {
        calls.add(new Object[]{"onTokenInvalid"});
    }

    @Override
    public void onTokenInvalidTimeStamp() {
        calls.add(new Object[]{"onTokenInvalidTimeStamp"});
    }

    @Override
    public void onTokenExpired() {
        calls.add(new Object[]{"onTokenExpired"});
    }

    @Override
    public void onTokenUnavailable() {
        calls.add(new Object[]{"onTokenUnavailable"});
    }

    /**
     * Primitive arguments are autoboxed. For example, onLoginSuccess(42, 3) queues
     * {"onLoginSuccess", 42L, 3L}, and the Long values compare equal to long literals in
     * assertEquals.
     */
    @Override
    public void onLoginSuccess(long inboxMaxSeq, long needHandleNum) {
        calls.add(new Object[]{"onLoginSuccess", inboxMaxSeq, needHandleNum});
    }

    @Override
    public void onKickOffByServer() {
        calls.add(new Object[]{"onKickOffByServer"});
    }

    @Override
    public void onConversationMessageSendFailed(BaseSdpMessage msg) {
        calls.add(new Object[]{"onConversationMessageSendFailed", msg});
    }

    @Override
    public void onConversationMessageSendForbidden(BaseSdpMessage msg) {
        calls.add(new Object[]{"onConversationMessageSendForbidden", msg});
    }

    /**
     * Reference and primitive arguments are stored side by side, so readers must cast each element
     * to the type of its parameter position.
     */
    @Override
    public void onConversationMessageSendSuccess(BaseSdpMessage baseMsg, long minSeq, long maxSeq) {
        calls.add(new Object[]{"onConversationMessageSendSuccess", baseMsg, minSeq, maxSeq});
    }

    @Override
    public void onMessageRead(List<ConvReadCursor> cursors) {
        calls.add(new Object[]{"onMessageRead", cursors});
    }

    @Override
    public void onOneMessageArrived(SDPArriveMessage message) {
        calls.add(new Object[]{"onOneMessageArrived", message});
    }

    /**
     * unReadNum is an int, so element 3 is an Integer: a test expecting zero must compare with 0,
     * not 0L. minSeq in element 2 is a Long.
     */
    @Override
    public void onBatchMessageArrived(List<SDPArriveMessage> messages, long minSeq, int unReadNum) {
        calls.add(new Object[]{"onBatchMessageArrived", messages, minSeq, unReadNum});
    }

    @Override
    public void onGetInboxMsgResponse(List<SDPArriveMessage> messages) {
        calls.add(new Object[]{"onGetInboxMsgResponse", messages});
    }

    /**
     * Same layout as the other failure callbacks that carry limits: a Long interval followed by an
     * Integer count.
     */
    @Override
    public void onGetInboxMsgFailed(long minInterval, int maxNumPerInterval) {
        calls.add(new Object[]{"onGetInboxMsgFailed", minInterval, maxNumPerInterval});
    }

    @Override
    public void onRecallMessageResponse(BaseSdpMessage baseMsg, String recallReqXml) {
        calls.add(new Object[]{"onRecallMessageResponse", baseMsg, recallReqXml});
    }

    @Override
    public void onRecallMessageFailed(BaseSdpMessage baseMsg) {
        calls.add(new Object[]{"onRecallMessageFailed", baseMsg});
    }

    /**
     * retCode is boxed as Integer between the message and the burn string.
     */
    @Override
    public void onBurnMessageResponse(BaseSdpMessage baseMsg, int retCode, String burnXml) {
        calls.add(new Object[]{"onBurnMessageResponse", baseMsg, retCode, burnXml});
    }

    @Override
    public void onBurnMessageFailed(BaseSdpMessage baseMsg) {
        calls.add(new Object[]{"onBurnMessageFailed", baseMsg});
    }

    @Override
    public void onQueryUserOnlineInfoResponse(IMOnlineInfo onlineInfo) {
        calls.add(new Object[]{"onQueryUserOnlineInfoResponse", onlineInfo});
    }

    @Override
    public void onGetConvMessageResponse(String convId, List<SDPConvMessage> messages) {
        calls.add(new Object[]{"onGetConvMessageResponse", convId, messages});
    }

    @Override
    public void onGetConvMessageFailed(String convId, long minInterval, int maxNumPerInterval) {
        calls.add(new Object[]{"onGetConvMessageFailed", convId, minInterval, maxNumPerInterval});
    }

    @Override
    public void onGetConvMsgReceiptSummaryResponse(String convId, List<ReceiptSummary> summarys) {
        calls.add(new Object[]{"onGetConvMsgReceiptSummaryResponse", convId, summarys});
    }

    @Override
    public void onGetConvMsgReceiptSummaryFailed() {
        calls.add(new Object[]{"onGetConvMsgReceiptSummaryFailed"});
    }

    @Override
    public void onGetPartnerReadCursorBatchResponse(List<ConvReadCursor> cursors) {
        calls.add(new Object[]{"onGetPartnerReadCursorBatchResponse", cursors});
    }

    @Override
    public void onGetPartnerReadCursorBatchFailed() {
        calls.add(new Object[]{"onGetPartnerReadCursorBatchFailed"});
    }

    /**
     * The status int is recorded as given, with no mapping to named states.
     */
    @Override
    public void onConnectionStatusChange(int status) {
        calls.add(new Object[]{"onConnectionStatusChange", status});
    }

    /**
     * The exception object itself is queued, not its message, so a reader can inspect its type.
     */
    @Override
    public void onException(Exception e) {
        calls.add(new Object[]{"onException", e});
    }

    @Override
    public void onConvMsgDelivered(String convId, List<ReceiptSummary> summarys) {
        calls.add(new Object[]{"onConvMsgDelivered", convId, summarys});
    }

    @Override
    public void onPartnerReadCursor(ConvReadCursor cursor) {
        calls.add(new Object[]{"onPartnerReadCursor", cursor});
    }

    @Override
    public void onQuerySelfLoginDetail(List<LoginDetailItem> loginItems) {
        calls.add(new Object[]{"onQuerySelfLoginDetail", loginItems});
    }

    /**
     * The boolean is boxed as Boolean at element 1, ahead of the two strings.
     */
    @Override
    public void onLoginChatRoomConvResponse(boolean success, String convId, String info) {
        calls.add(new Object[]{"onLoginChatRoomConvResponse", success, convId, info});
    }

    @Override
    public void onLogoutChatRoomConvResponse(boolean success, String info) {
        calls.add(new Object[]{"onLogoutChatRoomConvResponse", success, info});
    }

    @Override
    public void onConvMemberKicked(String convId, String usrId) {
        calls.add(new Object[]{"onConvMemberKicked", convId, usrId});
    }

    @Override
    public void onConvMemberLogin(String convId, List<String> notifyIds) {
        calls.add(new Object[]{"onConvMemberLogin", convId, notifyIds});
    }

    /**
     * Like onConvMemberLogin, the id list is stored as the single element after the conversation
     * id.
     */
    @Override
    public void onConvMemberLogout(String convId, List<String> notifyIds) {
        calls.add(new Object[]{"onConvMemberLogout", convId, notifyIds});
    }
}
