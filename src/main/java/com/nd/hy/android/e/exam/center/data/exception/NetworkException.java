/*
 * Unchecked, and it carries only a display message with no underlying cause.
 */
package com.nd.hy.android.e.exam.center.data.exception;

/**
 * A failed request, with the message to show the user.
 */
public class NetworkException extends RuntimeException {

    public NetworkException(String message) {
        super(message);
    }
}
