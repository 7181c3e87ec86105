/*
 * Three connection states, each numbered by its declared order.
 */
package com.nd.sdp.im.transportlayer.enumConst;

/**
 * Status of the IM connection layer.
 */
public enum IMConnectionLayerStatus {
	Disconnected,
	Connecting,
	Connected;

	/**
	 * The status as the number passed across to the app: its position in this list.
	 */
	public int getValue() {
		// Disconnected gives 0, Connecting 1 and Connected 2; reordering the constants changes
		// these numbers.
		return ordinal();
	}
}
