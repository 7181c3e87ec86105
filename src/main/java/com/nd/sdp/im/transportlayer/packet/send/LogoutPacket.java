/*
 * Builds the sign-out request: high priority, no resource and empty data, and it never waits in
 * any pool.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

/**
 * 注销: tells the server the user signs out; no answer is waited for.
 * METHOD_ID is this build's number of the call (the server stand-in's), next to the calls whose
 * numbers the first commit carries.
 */
public class LogoutPacket extends SDPBaseSendPacket {
	public static final int METHOD_ID = 12289;

	public LogoutPacket() {
		super(IMSMessageLevel.HIGH, 60, 1);
		// With no feedback, onPacketSendFinish never puts it in the acking pool, so it is never
		// resent. With no reserve, a failed write calls onSendFailed at once instead of parking
		// the packet until the next connection.
		bNeedFeedback = false;
		bNeedReserveToNextConnection = false;
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		LogoutPacket packet = new LogoutPacket();
		packet.copyRetryTime(this);
		return packet;
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		return PacketHelper.genRequestStream(METHOD_ID, getSeq(), null, PacketHelper.genRequestData());
	}
}
