/*
 * Immutable host and port pair passed to startIM; neither the URL nor the port range is checked.
 */
package com.nd.sdp.im.transportlayer.aidl.instream.login;

/**
 * Address of the IM server the core service connects to.
 */
public class IMServerInfo {
	private final String serverUrl;
	private final int port;

	public IMServerInfo(String serverUrl, int port) {
		this.serverUrl = serverUrl;
		this.port = port;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public int getPort() {
		return port;
	}
}
