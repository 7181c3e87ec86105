/*
 * Builds one request covering a list of partners and reports a final failure to the notification
 * operator.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.aidl.instream.PartnerInfo;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;
import java.util.List;

/**
 * 批量查询会话中其他人的最大已读消息ID.
 * METHOD_ID is this build's number of the call (the server stand-in's), next to the calls whose
 * numbers the first commit carries.
 */
public class GetPartnerReadCursorBatchPacket extends SDPBaseSendPacket {
	public static final int METHOD_ID = 28730;
	private final List<PartnerInfo> partners;

	public GetPartnerReadCursorBatchPacket(List<PartnerInfo> partners) {
		super(IMSMessageLevel.MIDDLE, 60, 1);
		this.partners = partners;
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		// The copy shares the same partner list rather than a snapshot of it.
		GetPartnerReadCursorBatchPacket packet = new GetPartnerReadCursorBatchPacket(partners);
		packet.copyRetryTime(this);
		return packet;
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		// partners must not be null, because getBody calls size() on it.
		return PacketHelper.genRequestStream(METHOD_ID, getSeq(), null, PacketHelper.genRequestData(partners.size()));
	}

	@Override
	public void onSendFailed() {
		TransportLayerFactory.getInstance().getNotificationOperator().onGetPartnerReadCursorBatchFailed();
	}
}
