/*
 * Builds a request that recalls an already sent chat message and reports the result to the message
 * observer. getBody turns the message's conversation id and time into a protobuf RPC body
 * addressed to that conversation. onServerResponse and onSendFailed pass the server's answer or
 * the send failure on to msgObserver.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

public class SendRecallPacket extends SDPMessageSendPacket {

    public SendRecallPacket(IMessage message) {
        super(message, IMSMessageLevel.MIDDLE, 60, 1);
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // The copy gets the same message and takes over this packet's retry time through
        // copyRetryTime.
        SendRecallPacket packetCopy = new SendRecallPacket(getMessage());
        packetCopy.copyRetryTime(this);
        return packetCopy;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();

        // 用conversationID对应的URI
        byte[] bytes = null;

        String strConvID = getMessage().getConversationId();
        long msgTime = getMessage().getTime();

        // A conversation id and a positive message time are both required. Otherwise the method
        // returns null, and TrantorSendPacketThread writes nothing for a null body.
        if(!TextUtils.isEmpty(strConvID) && msgTime>0) {
            com.nd.sdp.im.protobuf.rpc.Package.Uri to = CreateCommonRes.createDispUriResourceConversation(strConvID);

            Dispatch.RecallMsgRequest recall = Dispatch.RecallMsgRequest.newBuilder().setMsgTime(msgTime).build();

            com.nd.sdp.im.protobuf.rpc.Package.RequestMsg authbody = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder()
                    .setMethodId(28726)
                    .setSeq((int)getSeq())
                    .setData(recall.toByteString())
                    .build();

            // The request is serialized into the body's message list and addressed to the
            // conversation URI built above, then framed by PacketHelper for the transport.
            com.nd.sdp.im.protobuf.rpc.Package.Body body = com.nd.sdp.im.protobuf.rpc.Package.Body.newBuilder()
                    .addTargets(to)
                    .addMsgs(authbody.toByteString())
                    .build();

            bytes = PacketHelper.genTransportByteStream(body.toByteArray());
        }

        return bytes;
    }

    @Override
    public void onServerResponse(MsgData data) {
        // Responses with no data or no sender URI are ignored. Otherwise the server's error
        // message is handed to the observer as it is.
        if(data != null && data.getFromUri() != null){
            printResponseInfo(data);

            String strErrMsg = data.getErrMsg();

            msgObserver.onRecallMessageResponse(getMessage(), strErrMsg);
        }
    }

    @Override
    public void onSendFailed() {
        msgObserver.onRecallMessageFailed(getMessage());
    }
}
