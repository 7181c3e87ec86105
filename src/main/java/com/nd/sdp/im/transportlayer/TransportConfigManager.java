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

	// Connection timing: heartbeat after 60 s idle, connect within 10 s, sign-in answer within 15 s,
	// at most 3 retries, 5 s apart.
	public int getHeartBeatInterval() {
		return 60;
	}

	public long getConnectTimout() {
		return 10 * 1000L;
	}

	public long getLoginReqTimeOut() {
		return 15 * 1000L;
	}

	public int getMaxReconnectTimes() {
		return 3;
	}

	public long getReconnectInterval() {
		return 5 * 1000L;
	}

	public android.content.Context getAppContext() {
		return TransportLayerFactory.getInstance().getAppContext();
	}

	public com.nd.sdp.im.transportlayer.enumConst.IMNetwokType getNetworkType() {
		android.content.Context context = getAppContext();
		return context == null ? null : com.nd.sdp.im.transportlayer.Utils.TransportNetWorkUtils.getCurrentNetworkType(context);
	}

	private boolean encryptTransport;

	public synchronized void setEncryptTransport(boolean encrypt) {
		encryptTransport = encrypt;
	}

	public synchronized boolean isEncryptTransport() {
		return encryptTransport;
	}
}
