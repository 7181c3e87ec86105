/*
 * Holds the connection state that the transport implementations share: a volatile status, the
 * current uid, and the config manager and packet observer taken from factories. Subclasses change
 * the status through setConnectionStatusAndNotifyChanged, which logs the change and forwards it to
 * the factory's notification listener. genLoginReqPacket builds the sign-in packet from the
 * holder's LoginInfoProvider and gives null on any gap.
 */
package com.nd.sdp.im.transportlayer;

import com.nd.sdp.im.transportlayer.LayerStrategy.ITransportOperator;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.innnerManager.IPacketTransportObserver;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.manager.LoginInfoProvider;
import com.nd.sdp.im.transportlayer.manager.NotificationListener;
import com.nd.sdp.im.transportlayer.manager.TransportHolder;
import com.nd.sdp.im.transportlayer.packet.send.SendAuthRequestPacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What every transport library shares: the settings, the connection status (told to the app on each
 * change), the signed-in user and the sign-in packet built from the stored sign-in data.
 */
public abstract class BaseTransportLayerManager implements ITransportLayerManager, ITransportOperator {
	public static final String TAG = "BaseTransportLayerManager";

	/**
	 * Both are fetched from singleton factories when an instance is built, so those factories must
	 * be ready before any subclass is constructed.
	 */
	protected final TransportConfigManager mConfigMgr = TransportLayerFactory.getInstance().getTransportConfigManager();
	protected final IPacketTransportObserver packetTransObserver = TransportLayerInnerFactory.getInstance()
			.getPacketTransportObserver();
	protected final Object objSyncStartIM = new Object();
	protected volatile boolean isNormalShutdown = false;
	/**
	 * This stays zero until a uid is set, so getCurrentURI returns "0" and a sign-in packet built
	 * then carries that URI.
	 */
	protected volatile long lCurrentUid = 0;
	private volatile IMConnectionLayerStatus mStatus = IMConnectionLayerStatus.Disconnected;

	@Override
	public IMConnectionLayerStatus getConnectionStatus() {
		return mStatus;
	}

	@Override
	public boolean isConnected() {
		return mStatus == IMConnectionLayerStatus.Connected;
	}

	@Override
	public String getCurrentURI() {
		return String.valueOf(lCurrentUid);
	}

	protected void setConnectionStatusAndNotifyChanged(IMConnectionLayerStatus status) {
		// Returning early on an unchanged status limits the log and the listener to real
		// transitions: setting Connected twice notifies only once.
		if (mStatus == status) {
			return;
		}
		mStatus = status;
		TransportLogUtils.UploadLogW(TAG, "connection status:" + status);
		NotificationListener listener = TransportLayerFactory.getInstance().getNotificationOperator();
		// With no listener registered, the change is only logged, and the listener gets
		// status.getValue() rather than the enum itself.
		if (listener != null) {
			listener.onConnectionStatusChange(status.getValue());
		}
	}

	protected void waitMillisec(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Sleep clears the interrupt flag, so setting it again lets the caller see the
			// interrupt, and the wait simply ends early.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * The sign-in packet of the current user, from the sign-in data the core operator stored (the
	 * access token, the MAC key and the nonce) and the client data; null when they are missing.
	 */
	protected SendAuthRequestPacket genLoginReqPacket() {
		LoginInfoProvider info = TransportHolder.getInstance().getLoginInfoProvider();
		// A missing provider or invalid auth data yields null instead of a packet, so callers must
		// check before sending.
		if (info == null || !info.isAuthValid()) {
			TransportLogUtils.UploadLogE(TAG, "genLoginReqPacket: no valid sign-in data");
			return null;
		}
		try {
			// As written, access_token takes getUserId, mac takes getToken and nonce takes
			// getSessionKey, along with the config's encrypt flag.
			String authData = new JSONObject().put("access_token", info.getUserId()).put("mac", info.getToken())
					.put("nonce", info.getSessionKey()).put("encrypt", mConfigMgr.isEncryptTransport()).toString();
			String loginInfo = new JSONObject().put("app_version", info.getSdkVersion())
					.put("device", info.getPlatform()).put("network", info.getNetworkType())
					.put("app_id", info.getAppKey()).toString();
			return new SendAuthRequestPacket(getCurrentURI(), info.getLoginType(), authData, loginInfo);
		} catch (JSONException e) {
			TransportLogUtils.UploadLogE(TAG, "genLoginReqPacket: " + e.getMessage());
			return null;
		}
	}
}
