/*
 * Builds one conversation message request and reacts to the server's answer to it. getBody reads
 * the content, QoS flag, message seq and resend flag from the message and puts them, with the
 * receipt settings, into a request. That request is placed in an envelope carrying the packet seq,
 * then in a body addressed to the conversation, and the body is wrapped for transport.
 * onServerResponse turns the status code into a success, forbidden or failed notification, and
 * onSendFailed reports a timeout failure. genNewPacketCopy builds a fresh packet with the same
 * message and receipt settings for resending.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.ReceiptInfo;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.Persistence;
import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.businessException.TSendMsgFailedException;
import com.nd.sdp.im.transportlayer.businessException.TSendMsgForbiddenException;
import com.nd.sdp.im.transportlayer.businessException.TSendMsgOvertimeException;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话消息包
 *
 */
public class SendConvMsgPacket extends SDPMessageSendPacket {

    /**
     * Users to request receipts from; read only when mReceiptAll is false, and left empty by the
     * single-argument constructor.
     */
    private List<ReceiptInfo> mReceiptInfos = new ArrayList<>();
    /**
     * When true, the request sets the receipt-all flag and no receipt list is added.
     */
    private boolean mReceiptAll = false;

    /**
     * Resend flag value; only this value is ever written into the request.
     */
    public static final int RE_SEND = 1;

    public SendConvMsgPacket(IMessage msg) {
        super(msg, IMSMessageLevel.HIGH, 60, 5);
        // Whether an acknowledgement is awaited follows the message's own feedback setting.
        this.mNeedAck = msg.isNeedFeedback();
    }

    public SendConvMsgPacket(IMessage msg, List<ReceiptInfo> receiptInfos, boolean receiptAll) {
        super(msg, IMSMessageLevel.HIGH, 60, 5);
        // Rejects a packet that neither asks for receipt-all nor names any receipt user. For
        // example, receiptAll false with an empty list throws, while receiptAll true accepts even
        // a null list because the list is then never read.
        if (!receiptAll && (receiptInfos == null || receiptInfos.isEmpty())) {
            throw new IllegalArgumentException("When is not receiptAll, receiptInfos can not be empty.");
        } else {
            mReceiptInfos = receiptInfos;
            mReceiptAll = receiptAll;
            this.mNeedAck = msg.isNeedFeedback();
        }
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // The copy carries the receipt targets and receipt-all over to the resent packet.
        SendConvMsgPacket ccmp = new SendConvMsgPacket(this.mMessage);
        // The fields are assigned directly, skipping the validating constructor, and the copy
        // holds the same receipt list object as this packet.
        ccmp.mReceiptInfos = this.mReceiptInfos;
        ccmp.mReceiptAll = this.mReceiptAll;
        ccmp.copyRetryTime(this);
        return ccmp;
    }

    /**
     * 消息包包体内容
     *
     * @return 创建失败返回null,创建成功返回构造的结果.
     */
    public byte[] getBody() {
        printPacketInfo();
        // 会话ID
        String conversationId = mMessage.getConversationId();
        // 消息内容
        String sendMsgTxt = mMessage.getSendContent();
	    // 消息传输服务质量标识
        int qos_flag = mMessage.getQosFlag();
	    // 消息时序值
        long msgSeq = mMessage.getMsgSeq();
        // 消息重传标志重传
        int isResend = mMessage.getResend();

        byte[] pbNames = null;
        // Any exception while building the body is printed and swallowed, so getBody returns null
        // instead of throwing.
        try {
            pbNames = getNormalMessageBody((int) this.getSeq(), conversationId,
                    sendMsgTxt, qos_flag, msgSeq, isResend, mReceiptInfos, mReceiptAll);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pbNames;
    }

    /**
     * 构造消息包包体
     *
     * @param nSeq     消息包序列号Seq
     * @param sendMsgTxt  消息内容
     */
    private byte[] getNormalMessageBody(int nSeq, String convId, String sendMsgTxt, int qos_flag,
                                        long msgSeq, int isResend, List<ReceiptInfo> receiptInfos, boolean receiptAll) {
        //1:消息内容
        ByteString bys = ByteString.copyFromUtf8(sendMsgTxt);
        // The content is sent as UTF-8 bytes, together with the QoS flag and the message seq.
        Dispatch.SendConvMsgRequest.Builder request = Dispatch.SendConvMsgRequest.newBuilder().setContent(bys)
                .setQosFlag(qos_flag).setMsgSeq(msgSeq);
        // Receipt-all and an explicit list are exclusive. With receiptAll only the flag is set;
        // otherwise one entry is added per ReceiptInfo, carrying just its uid.
        if (receiptAll) {
            request.setReceiptAll(true);
        } else {
            for (int i = 0; i < receiptInfos.size(); ++i) {
                ReceiptInfo receiptInfo = receiptInfos.get(i);
                request.addReceiptList(Persistence.ReceiptInfo.newBuilder().setUid(receiptInfo.getUid()));
            }
        }
	    //消息重传标示 非重传不填，重传为1
	    if (isResend == RE_SEND)
		    request.setResendFlag(isResend);

        // The built request is serialized into the data of an envelope with a fixed method ID and
        // this packet's seq. That envelope becomes the single message of a body targeted at the
        // conversation resource.
        Dispatch.SendConvMsgRequest d = request.build();

        //2:Body消息体
        //2-1:RequestMsg
        RequestMsg.Builder rqbld = RequestMsg.newBuilder().setMethodId(28720)
                .setSeq(nSeq).setData(d.toByteString());
        RequestMsg rq = rqbld.build();
        //2-2:Body
        Body.Builder bodybld = Body.newBuilder()
                .addTargets(CreateCommonRes.createDispUriResourceConversation(convId))
                .addMsgs(rq.toByteString());
        Body networkbody = bodybld.build();

        // PacketHelper wraps the serialized body into the final transport byte stream that getBody
        // returns.
        return PacketHelper.genTransportByteStream(networkbody.toByteArray());
    }

    @Override
    public void onServerResponse(MsgData wpkt) {
        // A null response is ignored and no notification is sent.
        if (null != wpkt) {
            //将收到的服务器返回报日志打印出来
            printResponseInfo(wpkt);
            //首先判断返回包错误码:成功
            long msgId = 0;
            long msgTime = 0;
            if (wpkt.getStatusCode() == 200) {
                // The local ID is recorded in the send-success pool before the payload is parsed,
                // so it is recorded even if parsing fails.
                TransportLayerInnerFactory.getInstance().getSendSuccessPacketPool().add(mMessage.getLocalMsgID());
                //消息发送成功
                try {
                    // Absent or unparsable msgId and msgTime fall back to 0, and success is still
                    // notified. For example, a 200 response with an empty payload reports msgId 0
                    // and msgTime 0.
                    Dispatch.SendConvMsgResponse chatmsgrsp = Dispatch.SendConvMsgResponse.parseFrom(wpkt.getData());
		            msgId = chatmsgrsp.hasMsgId() ? chatmsgrsp.getMsgId() : 0;
		            msgTime = chatmsgrsp.hasMsgTime() ? chatmsgrsp.getMsgTime() : 0;
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                mNotification.onConversationMessageSendSuccess((BaseSdpMessage) this.mMessage, msgId, msgTime);
            } else if (wpkt.getStatusCode() == -32604) {//禁止发送消息
                String strMsg = "Reason:" + wpkt.getErrMsg() + " Summary:"
                        + PacketHelper.getNormalMsgSummary(mMessage);
                TSendMsgForbiddenException exception = new TSendMsgForbiddenException(
                        strMsg);
                mNotification.onExceptionHappened(exception);
                mNotification.onConversationMessageSendForbidden((BaseSdpMessage) this.mMessage);
            } else {
                //服务器返回错误
                String strMsg = "Reason:" + wpkt.getErrMsg() + " Summary:"
                        + PacketHelper.getNormalMsgSummary(mMessage);
                // Any other status, including another 2xx code such as 201, is treated as a
                // failure.
                TSendMsgFailedException exception = new TSendMsgFailedException(
                        strMsg);
                mNotification.onExceptionHappened(exception);
                mNotification.onConversationMessageSendFailed((BaseSdpMessage) mMessage);
            }
        }
    }

    @Override
    public void onSendFailed() {
        // Reports a timeout-type exception carrying only the message summary, since there is no
        // server reason here. It then fires the same failed callback used for server errors.
        String strMsg = "Summary:" + PacketHelper.getNormalMsgSummary(mMessage);
        TSendMsgOvertimeException exception = new TSendMsgOvertimeException(
                strMsg);
        mNotification.onExceptionHappened(exception);
        mNotification.onConversationMessageSendFailed((BaseSdpMessage) mMessage);
    }
}
