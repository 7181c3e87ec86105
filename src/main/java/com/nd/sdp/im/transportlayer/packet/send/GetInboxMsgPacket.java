/*
 * Builds the request for a page of inbox messages: nLimit messages starting at lStartInboxID, with
 * no resource. A final failure is handed back to the message-layer observer.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

/**
 * 获取信箱消息: asks nLimit inbox messages from lStartInboxID on.
 * METHOD_ID is this build's number of the call (the server stand-in's), next to the calls whose
 * numbers the first commit carries.
 */
public class GetInboxMsgPacket extends SDPBaseSendPacket {
	public static final int METHOD_ID = 20500;
	private final long lStartInboxID;
	private final int nLimit;

	public GetInboxMsgPacket(long lStartInboxID, int nLimit) {
		super(IMSMessageLevel.MIDDLE, 60, 1);
		this.lStartInboxID = lStartInboxID;
		this.nLimit = nLimit;
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		GetInboxMsgPacket packet = new GetInboxMsgPacket(lStartInboxID, nLimit);
		packet.copyRetryTime(this);
		return packet;
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		// The data carries the start id first and the limit second.
		return PacketHelper.genRequestStream(METHOD_ID, getSeq(), null, PacketHelper.genRequestData(lStartInboxID, nLimit));
	}

	@Override
	public void onSendFailed() {
		// Reports the same start id and limit that were requested, so the observer can tell which
		// page failed.
		msgObserver.onGetInboxMsgFailed(lStartInboxID, nLimit);
	}
}
