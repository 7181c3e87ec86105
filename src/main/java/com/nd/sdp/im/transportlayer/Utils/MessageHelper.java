/*
 * Maps a server inbox notification onto an SDPArriveMessage. The conversation fields come from the
 * notify itself, and the message fields come from the conversation message embedded in it.
 */
package com.nd.sdp.im.transportlayer.Utils;

import android.text.TextUtils;

import com.nd.sdp.im.protobuf.rpc.Persistence;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.codec.IArriveMessage;
import com.nd.sdp.im.transportlayer.codec.SDPArriveMessage;

/**
 * Turns the messages the server dispatches into the transport's arrived messages.
 */
public final class MessageHelper {
	private MessageHelper() {
	}

	/**
	 * The arrived message of an inbox notify; null when the notify names no conversation.
	 */
	public static IArriveMessage genArriveMessageBody(Sync.InboxMsgArrivedNotify notify) {
		// A null notify or an empty conversation id yields null, so callers must check the result
		// before dispatching it.
		if (notify == null || TextUtils.isEmpty(notify.getConvId())) {
			return null;
		}
		// getMsg feeds the sender, id, time, content and recall fields. The owner uid is parsed
		// from getCurrentURI with Long.parseLong, which throws NumberFormatException if that URI
		// is not a decimal number.
		Persistence.ConvMsg msg = notify.getMsg();
		SDPArriveMessage message = new SDPArriveMessage();
		message.setInboxMsgId(notify.getInboxMsgId());
		message.setConversationId(notify.getConvId());
		message.setConvType(notify.getConvType());
		message.setSenderUri(msg.getSenderUid());
		message.setMsgId(msg.getConvMsgId());
		message.setTime(msg.getMsgTime());
		message.setContent(msg.getContent());
		message.setRecall(msg.getRecallFlag());
		// the inbox is the signed-in user's, whom the transport signed in
		message.setOwnerUid(Long.parseLong(TransportLayerFactory.getInstance().getTransportManager().getCurrentURI()));
		return message;
	}
}
