/*
 * Replaces its own stack with the given one, so printing it shows the crash site, not where it was
 * constructed.
 */
package com.nd.sdp.im.transportlayer.businessException;

/**
 * A crash of the core process, passed to the app with the stack where it happened.
 */
public class TCrashException extends Exception {
	public TCrashException(String message, StackTraceElement[] stackTrace) {
		super(message);
		setStackTrace(stackTrace);
	}
}
