package com.nd.sdp.im.transportlayer;

/**
 * Address of the IM server the transport connects to, as the app sets it at start.
 */
public class TransportConfigManager {
	private String serverAddr;
	private int serverPort;

	public synchronized void setServerAddress(String serverAddr, int serverPort) {
		this.serverAddr = serverAddr;
		this.serverPort = serverPort;
	}

	public synchronized String getServerAddr() {
		return serverAddr;
	}

	public synchronized int getServerPort() {
		return serverPort;
	}
}
