package com.nd.sdp.im.transportlayer.enumConst;

/**
 * Status of the IM connection layer.
 */
public enum IMConnectionLayerStatus {
	Disconnected,
	Connecting,
	Connected
}
