/*
 * Checked exception with only a message, kept separate from the failed and forbidden types.
 */
package com.nd.sdp.im.transportlayer.businessException;

/**
 * A conversation message the server did not take: overtime.
 */
public class TSendMsgOvertimeException extends Exception {
	public TSendMsgOvertimeException(String message) {
		super(message);
	}
}
