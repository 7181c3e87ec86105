/*
 * Marks a conversation read up to one message, using the message's conversation as the resource
 * and its id as the data. The superclass rejects a null message.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

/**
 * 消息已读: marks the conversation read up to the message.
 * METHOD_ID is this build's number of the call (the server stand-in's), next to the calls whose
 * numbers the first commit carries.
 */
public class MarkReadConvMsgPacket extends SDPMessageSendPacket {
	public static final int METHOD_ID = 28721;

	public MarkReadConvMsgPacket(IMessage message) {
		super(message, IMSMessageLevel.MIDDLE, 60, 1);
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		// The copy wraps the same message object, so the resent request carries the same
		// conversation and id.
		MarkReadConvMsgPacket packet = new MarkReadConvMsgPacket(msg);
		packet.copyRetryTime(this);
		return packet;
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		return PacketHelper.genRequestStream(METHOD_ID, getSeq(), CreateCommonRes.createDispUriResourceConversation(msg.getConversationId()), PacketHelper.genRequestData(msg.getMsgId()));
	}
}
