/*
 * Builds the request to leave a chat-room conversation, addressed to that room with empty data. A
 * final failure is reported as an unsuccessful logout response.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

/**
 * 退出聊天室会话.
 * METHOD_ID is this build's number of the call (the server stand-in's), next to the calls whose
 * numbers the first commit carries.
 */
public class LogoutChatRoomConvPacket extends SDPBaseSendPacket {
	public static final int METHOD_ID = 28732;
	private final String chatRoomConvId;

	public LogoutChatRoomConvPacket(String chatRoomConvId) {
		super(IMSMessageLevel.MIDDLE, 60, 1);
		this.chatRoomConvId = chatRoomConvId;
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		// The copy carries only the room id; the retry count comes over through copyRetryTime.
		LogoutChatRoomConvPacket packet = new LogoutChatRoomConvPacket(chatRoomConvId);
		packet.copyRetryTime(this);
		return packet;
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		return PacketHelper.genRequestStream(METHOD_ID, getSeq(), CreateCommonRes.createDispUriResourceConversation(chatRoomConvId), PacketHelper.genRequestData());
	}

	@Override
	public void onSendFailed() {
		// Unlike the login packet, the failure callback gets only false and the reason text, not
		// the room id.
		TransportLayerFactory.getInstance().getNotificationOperator().onLogoutChatRoomConvResponse(false, "send failed");
	}
}
