/*
 * Has the same shape as its sibling exceptions: unchecked, with a message and an optional cause,
 * so handlers tell it apart only by type.
 */
package com.nd.hy.ele.android.search.request.exception;

/**
 * A failed search request, with the message to show the user.
 */
public class NetErrorException extends RuntimeException {

    public NetErrorException(String message) {
        super(message);
    }

    public NetErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
