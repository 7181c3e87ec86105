/*
 * One callback per heartbeat event, each given the id of the session it happened on.
 */
package com.nd.sdp.im.transportlayer.heartbeat;

/**
 * Told of the heartbeats of a session: an answer, a server's own heartbeat, or a timeout.
 */
public interface IHeartBeatObserver {
	void onHeartBeatResponded(long sessionid);

	void onHeartBeatReqFromServer(long sessionid);

	void onHeartBeatTimeout(long sessionid);
}
