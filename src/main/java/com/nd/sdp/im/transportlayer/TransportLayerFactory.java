package com.nd.sdp.im.transportlayer;

import android.content.Context;

import com.nd.sdp.im.transportlayer.manager.NotificationDispatcher;
import com.nd.sdp.im.transportlayer.manager.NotificationListener;

/**
 * Holds the transport layer's managers for the IM core process.
 */
public enum TransportLayerFactory {
	INSTANCE;

	private ITransportLayerManager mTransportManager;

	public static TransportLayerFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * The connection manager; null until a transport library sets one.
	 */
	public synchronized ITransportLayerManager getTransportManager() {
		return mTransportManager;
	}

	private Context mAppContext;
	private NotificationListener mNotificationOperator;

	/**
	 * A different application context drops the notification operator made with the old one.
	 */
	public synchronized void setAppContext(Context context) {
		Context appContext = context.getApplicationContext();
		if (appContext != mAppContext) {
			mNotificationOperator = null;
		}
		mAppContext = appContext;
	}

	public synchronized Context getAppContext() {
		return mAppContext;
	}

	/**
	 * Sends the transport's events to the app's notify service; made on first use once the
	 * application context is set.
	 */
	public synchronized NotificationListener getNotificationOperator() {
		if (mNotificationOperator == null && mAppContext != null) {
			mNotificationOperator = new NotificationDispatcher(mAppContext);
		}
		return mNotificationOperator;
	}

	private TransportConfigManager mTransportConfigManager;
	private MessageTransportOperator mMessageTransportOperator;

	public synchronized TransportConfigManager getTransportConfigManager() {
		if (mTransportConfigManager == null) {
			mTransportConfigManager = new TransportConfigManager();
		}
		return mTransportConfigManager;
	}

	/**
	 * The message operations; null until a transport library sets one.
	 */
	public synchronized MessageTransportOperator getMessageTransportOperator() {
		return mMessageTransportOperator;
	}
}
