/*
 * Checked exception with only a message; as a distinct type it lets callers catch forbidden sends
 * separately.
 */
package com.nd.sdp.im.transportlayer.businessException;

/**
 * A conversation message the server did not take: forbidden.
 */
public class TSendMsgForbiddenException extends Exception {
	public TSendMsgForbiddenException(String message) {
		super(message);
	}
}
