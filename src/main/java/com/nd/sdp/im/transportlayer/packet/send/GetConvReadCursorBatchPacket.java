/*
 * Builds one request asking the read cursor of several conversations: no resource is set and the
 * list of conversation ids is the data.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;
import java.util.List;

/**
 * 批量获取会话的最大已读ID.
 * METHOD_ID is this build's number of the call (the server stand-in's), next to the calls whose
 * numbers the first commit carries.
 */
public class GetConvReadCursorBatchPacket extends SDPBaseSendPacket {
	public static final int METHOD_ID = 28723;
	private final List<String> listConvID;

	public GetConvReadCursorBatchPacket(List<String> listConvID) {
		super(IMSMessageLevel.MIDDLE, 60, 1);
		this.listConvID = listConvID;
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		// The copy shares the caller's list, so changes to that list after construction show in
		// every resend.
		GetConvReadCursorBatchPacket packet = new GetConvReadCursorBatchPacket(listConvID);
		packet.copyRetryTime(this);
		return packet;
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		// The resource is null because the conversations travel in the data rather than in the
		// address.
		return PacketHelper.genRequestStream(METHOD_ID, getSeq(), null, PacketHelper.genRequestData(listConvID));
	}
}
