/*
 * Base for packets built around one message. The constructor rejects a null message and takes the
 * notification listener from the factory once. Subclasses use msg to build the request body and
 * mNotification to report failures.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.manager.NotificationListener;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

/**
 * A packet about one message: the pools find a message's packets through getMessage(); the
 * outcome goes to the app's notification listener.
 */
public class SDPMessageSendPacket extends SDPBaseSendPacket {
	protected final IMessage msg;
	protected final IMessage mMessage;
	protected boolean mNeedAck = true;
	protected final NotificationListener mNotification;

	public SDPMessageSendPacket(IMessage message, IMSMessageLevel priority, int nTimeoutSpan, int nMaxRetryTimes) {
		super(priority, nTimeoutSpan, nMaxRetryTimes);
		if (message == null) {
			// The check runs before any field is set, so a packet never exists without a message.
			throw new IllegalArgumentException("Message can not be null");
		}
		msg = message;
		mMessage = message;
		// The listener is taken once, here; a packet keeps it even if the factory's operator
		// changes later.
		mNotification = TransportLayerFactory.getInstance().getNotificationOperator();
	}

	public IMessage getMessage() {
		return msg;
	}
}
