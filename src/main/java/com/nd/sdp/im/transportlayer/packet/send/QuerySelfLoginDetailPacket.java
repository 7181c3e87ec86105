/*
 * Builds the request for the user's own sign-in details; it takes no arguments.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

/**
 * 查询自己的登录详情: asks on which devices the user is signed in.
 * METHOD_ID is this build's number of the call (the server stand-in's), next to the calls whose
 * numbers the first commit carries.
 */
public class QuerySelfLoginDetailPacket extends SDPBaseSendPacket {
	public static final int METHOD_ID = 12291;

	public QuerySelfLoginDetailPacket() {
		super(IMSMessageLevel.MIDDLE, 60, 1);
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		QuerySelfLoginDetailPacket packet = new QuerySelfLoginDetailPacket();
		packet.copyRetryTime(this);
		return packet;
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		// There is no resource and the data is empty, so two instances differ only in their seq.
		return PacketHelper.genRequestStream(METHOD_ID, getSeq(), null, PacketHelper.genRequestData());
	}
}
