/*
 * The connection as a packet sees it. Packets write themselves through sendPacket and read the
 * session id. They report the sign-in outcome back through the login and kick-off callbacks.
 */
package com.nd.sdp.im.transportlayer.LayerStrategy;

import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

/**
 * The connection as the packets see it: writes a packet and takes the sign-in outcome.
 */
public interface ITransportOperator {
	boolean sendPacket(SDPBaseSendPacket packet);

	long getSessionID();

	boolean isNormalShutdown();

	void onLoginSuccess();

	void onLoginFailed();

	void onLoginOvertime();

	void onLoginException();

	void onKickOffByServer();
}
