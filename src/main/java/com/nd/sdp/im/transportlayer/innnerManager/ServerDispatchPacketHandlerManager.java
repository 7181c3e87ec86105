/*
 * Turns the method id of a call the server starts into the object that handles it. Only the three
 * ids declared below have a handler. Every lookup builds a new handler, so nothing is shared
 * between two dispatched calls.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.im.transportlayer.packet.receive.ServDispatchInBoxMsgArrivedPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.ServDispatchInboxMsgArrivedBatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.ServDispatchKickOfflinePacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.ServDispatchPacketBaseHandler;

/**
 * Holds the handlers of the calls the server dispatches to the client, by the call's method id.
 * The ids are this build's numbers (the server stand-in's), next to the calls whose numbers the
 * first commit carries: the inbox calls 20500 (get) and 20501 (ack), the sign-in 12288.
 */
public class ServerDispatchPacketHandlerManager {
	public static final int INBOX_MSG_ARRIVED = 20502;
	public static final int INBOX_MSG_ARRIVED_BATCH = 20503;
	public static final int KICK_OFFLINE = 12292;

	/**
	 * A new handler for the call of the given method id (it reads the observer of the moment);
	 * null for a call this client does not handle.
	 */
	public ServDispatchPacketBaseHandler getHandler(int methodId) {
		// Example: 20503 returns a batch inbox handler, while 20500 has no case, falls to default
		// and returns null, so callers must check for null before calling onReceived.
		switch (methodId) {
			case INBOX_MSG_ARRIVED:
				return new ServDispatchInBoxMsgArrivedPacketHandler();
			case INBOX_MSG_ARRIVED_BATCH:
				return new ServDispatchInboxMsgArrivedBatchPacketHandler();
			case KICK_OFFLINE:
				return new ServDispatchKickOfflinePacketHandler();
			default:
				return null;
		}
	}
}
