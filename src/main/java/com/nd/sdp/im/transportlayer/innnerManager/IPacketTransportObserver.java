/*
 * Two callbacks report each written packet's outcome. Six report connection events: establishment,
 * login timeout or error, unexpected close, normal shutdown and a server kick-off.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

/**
 * Told what became of each packet written to the connection and of the connection itself.
 */
public interface IPacketTransportObserver {
	void onPacketSendFinish(SDPBaseSendPacket packet);

	void onPacketSendFailed(SDPBaseSendPacket packet);

	void onTransportEstablished();

	void onLoginOvertime();

	void onLoginException();

	void onTransportClosedUnexpectly();

	void onTransportNormalShutdown();

	void onKickOffByServer();
}
