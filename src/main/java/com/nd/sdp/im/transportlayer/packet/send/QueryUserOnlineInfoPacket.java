/*
 * Builds one request for the online state of a list of user ids, sent as data with no resource.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;
import java.util.List;

/**
 * 查询在线状态: asks the online state of the given users.
 * METHOD_ID is this build's number of the call (the server stand-in's), next to the calls whose
 * numbers the first commit carries.
 */
public class QueryUserOnlineInfoPacket extends SDPBaseSendPacket {
	public static final int METHOD_ID = 12290;
	private final List<String> listUid;

	public QueryUserOnlineInfoPacket(List<String> listUid) {
		super(IMSMessageLevel.MIDDLE, 60, 1);
		this.listUid = listUid;
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		// The copy shares the caller's list instead of taking a snapshot of it.
		QueryUserOnlineInfoPacket packet = new QueryUserOnlineInfoPacket(listUid);
		packet.copyRetryTime(this);
		return packet;
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		// The user ids travel in the data in list order.
		return PacketHelper.genRequestStream(METHOD_ID, getSeq(), null, PacketHelper.genRequestData(listUid));
	}
}
