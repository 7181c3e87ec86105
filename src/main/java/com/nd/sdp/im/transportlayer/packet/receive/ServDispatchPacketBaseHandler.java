/*
 * Base of the handlers for calls the server starts: subclasses implement onReceived and share the
 * message-layer observer and a brief log helper.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import com.nd.sdp.im.transportlayer.SDPMessageTransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.innnerManager.IMessageLayerObserver;

/**
 * Base of the handlers of the calls the server starts itself: each gets the call's data and tells
 * the IM layer's observer (the one the packets answer to) what came.
 */
public abstract class ServDispatchPacketBaseHandler {
	public static final String TAG = "ServDispatchPacketBaseHandler";

	/**
	 * The observer is resolved when the handler is built, and the factory's operator must be an
	 * SDPMessageTransportOperator or the cast throws ClassCastException.
	 */
	protected IMessageLayerObserver msgObserver = ((SDPMessageTransportOperator) TransportLayerFactory.getInstance()
			.getMessageTransportOperator()).getMessageObserver();

	public abstract void onReceived(MsgData data);

	protected void printServerDispatchBriefInfo(MsgData data) {
		// Logs the class name, seq, session id and sender uri; a null sender uri is logged as an
		// empty string, but data itself must not be null.
		TransportLogUtils.UploadLogW(TAG, "Dispatch:" + getClass().getSimpleName() + " Seq:" + data.getSeq()
				+ " sessionID:" + data.getSessionID()
				+ " from:" + (data.getFromUri() == null ? "" : data.getFromUri().getUri()));
	}
}
