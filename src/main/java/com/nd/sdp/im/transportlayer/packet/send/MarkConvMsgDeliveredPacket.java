/*
 * Confirms delivery of some messages in one conversation. getBody addresses the request to the
 * conversation and sends only the message ids taken from each ConvMsgInfo.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.aidl.instream.ConvMsgInfo;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息已送达: confirms the given messages reached this client.
 * METHOD_ID is this build's number of the call (the server stand-in's), next to the calls whose
 * numbers the first commit carries.
 */
public class MarkConvMsgDeliveredPacket extends SDPBaseSendPacket {
	public static final int METHOD_ID = 28728;
	private final String convId;
	private final List<ConvMsgInfo> aConvMsgInfo;

	public MarkConvMsgDeliveredPacket(String convId, List<ConvMsgInfo> aConvMsgInfo) {
		super(IMSMessageLevel.MIDDLE, 60, 1);
		this.convId = convId;
		this.aConvMsgInfo = aConvMsgInfo;
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		// The copy shares the caller's list, so later edits to it reach every resend.
		MarkConvMsgDeliveredPacket packet = new MarkConvMsgDeliveredPacket(convId, aConvMsgInfo);
		packet.copyRetryTime(this);
		return packet;
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		return PacketHelper.genRequestStream(METHOD_ID, getSeq(), CreateCommonRes.createDispUriResourceConversation(convId), PacketHelper.genRequestData(msgIds(aConvMsgInfo)));
	}

	/**
	 * Keeps each info's msg id in list order; an empty list gives empty data, and a null list
	 * throws NullPointerException when getBody runs.
	 */
	private static List<Long> msgIds(List<ConvMsgInfo> infos) {
		List<Long> ids = new ArrayList<>();
		for (ConvMsgInfo info : infos) {
			ids.add(info.getMsgId());
		}
		return ids;
	}
}
