/*
 * Reads the active network from ConnectivityManager and maps it to IMNetwokType: Wi-Fi and mobile
 * by their type, and any other connected network as UNKNOWN.
 */
package com.nd.sdp.im.transportlayer.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.im.transportlayer.enumConst.IMNetwokType;

/**
 * The device's current network as the transport sees it.
 */
public final class TransportNetWorkUtils {
	private TransportNetWorkUtils() {
	}

	/**
	 * Null when no network is connected.
	 */
	public static IMNetwokType getCurrentNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated the same as having no active network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that exists but is not connected still returns null.
		if (info == null || !info.isConnected()) {
			return null;
		}
		switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return IMNetwokType.WIFI;
			case ConnectivityManager.TYPE_MOBILE:
				return IMNetwokType.MOBILE;
			default:
				return IMNetwokType.UNKNOWN;
		}
	}
}
