/*
 * Checked exception carrying only a message, with no cause or extra fields.
 */
package com.nd.sdp.im.transportlayer.businessException;

/**
 * A conversation message the server did not take: failed.
 */
public class TSendMsgFailedException extends Exception {
	public TSendMsgFailedException(String message) {
		super(message);
	}
}
