/*
 * Builds the request for the receipt summary of some messages in one conversation. getBody sends
 * the conversation as the resource and the message ids, boxed into a list, as data. On final
 * failure the notification operator is told, without the ids.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取消息送达回执: asks the receipt summary of the given messages.
 * METHOD_ID is this build's number of the call (the server stand-in's), next to the calls whose
 * numbers the first commit carries.
 */
public class GetConvMsgReceiptSummaryPacket extends SDPBaseSendPacket {
	public static final int METHOD_ID = 28729;
	private final String convId;
	private final long[] aConvMsgIdList;

	public GetConvMsgReceiptSummaryPacket(String convId, long[] aConvMsgIdList) {
		super(IMSMessageLevel.MIDDLE, 60, 1);
		this.convId = convId;
		this.aConvMsgIdList = aConvMsgIdList;
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		// The copy shares the same array reference, so a change the caller makes to the array
		// after construction also shows in every resend.
		GetConvMsgReceiptSummaryPacket packet = new GetConvMsgReceiptSummaryPacket(convId, aConvMsgIdList);
		packet.copyRetryTime(this);
		return packet;
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		return PacketHelper.genRequestStream(METHOD_ID, getSeq(), CreateCommonRes.createDispUriResourceConversation(convId), PacketHelper.genRequestData(ids(aConvMsgIdList)));
	}

	@Override
	public void onSendFailed() {
		// The failure is resolved through the factory when it happens rather than kept from
		// construction.
		TransportLayerFactory.getInstance().getNotificationOperator().onGetConvMsgReceiptSummaryFailed();
	}

	/**
	 * Boxes each id in array order; an empty array gives an empty list, and a null array throws
	 * NullPointerException once getBody runs.
	 */
	private static List<Long> ids(long[] values) {
		List<Long> ids = new ArrayList<>();
		for (long value : values) {
			ids.add(value);
		}
		return ids;
	}
}
