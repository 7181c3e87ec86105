/*
 * Builds the request for the highest read message id in the conversation of the given message. The
 * conversation is the resource and the data is empty. The superclass rejects a null message.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

/**
 * 获取会话最大已读消息ID of the message's conversation.
 * METHOD_ID is this build's number of the call (the server stand-in's), next to the calls whose
 * numbers the first commit carries.
 */
public class GetMaxReadConvMsgIDPacket extends SDPMessageSendPacket {
	public static final int METHOD_ID = 28722;

	public GetMaxReadConvMsgIDPacket(IMessage message) {
		super(message, IMSMessageLevel.MIDDLE, 60, 1);
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		GetMaxReadConvMsgIDPacket packet = new GetMaxReadConvMsgIDPacket(msg);
		packet.copyRetryTime(this);
		return packet;
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		// Only the conversation resource says what is asked; the message id itself is not sent.
		return PacketHelper.genRequestStream(METHOD_ID, getSeq(), CreateCommonRes.createDispUriResourceConversation(msg.getConversationId()), PacketHelper.genRequestData());
	}
}
