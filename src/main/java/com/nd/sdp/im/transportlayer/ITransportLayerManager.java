/*
 * Controls the connection to the IM server: start for one user id, stop, and read the current
 * status. startIM and stopIM report success as a boolean.
 */
package com.nd.sdp.im.transportlayer;

import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

/**
 * The connection to the IM server that CoreService starts and stops.
 */
public interface ITransportLayerManager {
	boolean startIM(long lUserID);

	boolean stopIM();

	boolean isConnected();

	IMConnectionLayerStatus getConnectionStatus();

	/**
	 * The signed-in user's id as text, the address the server knows the connection by.
	 */
	String getCurrentURI();
}
