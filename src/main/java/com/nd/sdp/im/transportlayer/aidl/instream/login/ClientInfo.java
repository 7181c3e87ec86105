/*
 * Immutable client description passed to startIM alongside the server and auth info. All five
 * fields are final and set in the constructor without checks. The first three match the values
 * LoginConfig keeps through saveClientInfo, while appId and ucVersion are not among them.
 */
package com.nd.sdp.im.transportlayer.aidl.instream.login;

/**
 * What the client tells the IM server about itself at login.
 */
public class ClientInfo {
	private final String appVersion;
	private final String deviceName;
	private final String networkType;
	private final String appId;
	private final int ucVersion;

	public ClientInfo(String appVersion, String deviceName, String networkType, String appId, int ucVersion) {
		this.appVersion = appVersion;
		this.deviceName = deviceName;
		this.networkType = networkType;
		this.appId = appId;
		this.ucVersion = ucVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getNetworkType() {
		return networkType;
	}

	public String getAppId() {
		return appId;
	}

	public int getUcVersion() {
		return ucVersion;
	}
}
