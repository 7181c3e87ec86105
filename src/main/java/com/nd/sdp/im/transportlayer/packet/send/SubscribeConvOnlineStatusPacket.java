package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

/**
 * 订阅会话成员的在线状态.
 * METHOD_ID is this build's number of the call (the server stand-in's), next to the calls whose
 * numbers the first commit carries.
 */
public class SubscribeConvOnlineStatusPacket extends SDPBaseSendPacket {
	public static final int METHOD_ID = 28733;
	private final String convId;

	public SubscribeConvOnlineStatusPacket(String convId) {
		super(IMSMessageLevel.MIDDLE, 60, 1);
		this.convId = convId;
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		SubscribeConvOnlineStatusPacket packet = new SubscribeConvOnlineStatusPacket(convId);
		packet.copyRetryTime(this);
		return packet;
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		return PacketHelper.genRequestStream(METHOD_ID, getSeq(), CreateCommonRes.createDispUriResourceConversation(convId), PacketHelper.genRequestData());
	}
}
