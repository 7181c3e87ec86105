/*
 * Lazily builds one LoginInfoProvider for the process from the factory's application context, on
 * the first call that finds a context.
 */
package com.nd.sdp.im.transportlayer.manager;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.LoginConfig;

/**
 * Holds the login info of the transport, made from the saved login config once the factory has
 * its application context.
 */
public class TransportHolder {
	private static final TransportHolder INSTANCE = new TransportHolder();

	private LoginInfoProvider loginInfoProvider;

	private TransportHolder() {
	}

	public static TransportHolder getInstance() {
		return INSTANCE;
	}

	/**
	 * Null while the factory has no application context.
	 */
	public synchronized LoginInfoProvider getLoginInfoProvider() {
		// The method is synchronized, so two threads cannot both build the provider. While no
		// context exists, each call returns null and the next call tries again.
		if (loginInfoProvider == null && TransportLayerFactory.getInstance().getAppContext() != null) {
			android.content.Context context = TransportLayerFactory.getInstance().getAppContext();
			loginInfoProvider = new LoginInfo(context, new LoginConfig(context));
		}
		return loginInfoProvider;
	}
}
