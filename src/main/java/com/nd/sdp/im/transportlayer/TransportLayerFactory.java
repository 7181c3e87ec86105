/*
 * Process-wide holder of the transport objects. Each getter is synchronized and builds its object
 * on first use, so every caller shares one connection manager, one settings object and one message
 * operator. setAppContext must come before getNotificationOperator can return anything other than
 * null.
 */
package com.nd.sdp.im.transportlayer;

import android.content.Context;

import com.nd.sdp.im.transportlayer.TransLibMina.MinaTransportLayerManager;
import com.nd.sdp.im.transportlayer.innnerManager.NotifyMessageLayerObserver;
import com.nd.sdp.im.transportlayer.manager.NotificationDispatcher;
import com.nd.sdp.im.transportlayer.manager.NotificationListener;

/**
 * Holds the transport layer's managers for the IM core process.
 */
public enum TransportLayerFactory {
	/**
	 * An enum constant, so the JVM creates it once.
	 */
	INSTANCE;

	private ITransportLayerManager mTransportManager;

	public static TransportLayerFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * The connection manager: the Mina transport, made on first use.
	 */
	public synchronized ITransportLayerManager getTransportManager() {
		// Built lazily because the manager's fields read other factories at construction.
		if (mTransportManager == null) {
			mTransportManager = new MinaTransportLayerManager();
		}
		return mTransportManager;
	}

	private Context mAppContext;
	private NotificationListener mNotificationOperator;

	/**
	 * A different application context drops the notification operator made with the old one.
	 */
	public synchronized void setAppContext(Context context) {
		// The caller's context is reduced to the application context, so an Activity is never
		// held. A null argument throws NullPointerException.
		Context appContext = context.getApplicationContext();
		if (appContext != mAppContext) {
			// The check compares references. Setting the same application context again keeps the
			// existing dispatcher.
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
		// Returns null until setAppContext has run.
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
	 * The message operations, which send their packets over the transport manager; made on first use,
	 * with the answers going to the app's notify service.
	 */
	public synchronized MessageTransportOperator getMessageTransportOperator() {
		if (mMessageTransportOperator == null) {
			SDPMessageTransportOperator operator = new SDPMessageTransportOperator();
			// The observer is attached before the operator is published, so no caller can get an
			// operator without it.
			operator.setMessageObserver(new NotifyMessageLayerObserver());
			mMessageTransportOperator = operator;
		}
		return mMessageTransportOperator;
	}
}
