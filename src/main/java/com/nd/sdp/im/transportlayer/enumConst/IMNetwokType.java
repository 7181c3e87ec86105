/*
 * Each constant keeps the lower-case name given to its constructor, and getDesc returns it, so
 * MOBILE gives "mobile".
 */
package com.nd.sdp.im.transportlayer.enumConst;

/**
 * Kind of network the device is on, with the name sent to the IM server at login.
 */
public enum IMNetwokType {
	WIFI("wifi"),
	MOBILE("mobile"),
	UNKNOWN("unknown");

	private final String desc;

	IMNetwokType(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}
}
