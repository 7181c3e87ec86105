/*
 * Builds the request for a message read under burn-after-reading. getBody addresses it to the
 * message's conversation and carries the message id. genNewPacketCopy gives the overtime checker a
 * packet it can resend, and a final failure is reported to the notification listener.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

/**
 * 阅后即焚: tells the server the message was read and is to be destroyed.
 * METHOD_ID is this build's number of the call (the server stand-in's), next to the calls whose
 * numbers the first commit carries.
 */
public class BurnAfterReadPacket extends SDPMessageSendPacket {
	public static final int METHOD_ID = 28727;

	public BurnAfterReadPacket(IMessage message) {
		// Uses middle priority, a timeout span of 60 and at most 1 retry; the superclass rejects a
		// null message.
		super(message, IMSMessageLevel.MIDDLE, 60, 1);
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		// The copy keeps the same message and inherits the retry count, so retries add up across
		// copies instead of starting over.
		BurnAfterReadPacket packet = new BurnAfterReadPacket(msg);
		packet.copyRetryTime(this);
		return packet;
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		return PacketHelper.genRequestStream(METHOD_ID, getSeq(), CreateCommonRes.createDispUriResourceConversation(msg.getConversationId()), PacketHelper.genRequestData(msg.getMsgId()));
	}

	@Override
	public void onSendFailed() {
		// The failure callback casts the message to BaseSdpMessage, so the message given must be
		// one or a ClassCastException follows.
		mNotification.onBurnMessageFailed((BaseSdpMessage) msg);
	}
}
