/*
 * Unchecked, so callers need no throws clause; the second constructor keeps the underlying failure
 * as the cause.
 */
package com.nd.hy.ele.android.search.request.exception;

/**
 * A failed search request, with the message to show the user.
 */
public class BizException extends RuntimeException {

    public BizException(String message) {
        super(message);
    }

    public BizException(String message, Throwable cause) {
        super(message, cause);
    }
}
