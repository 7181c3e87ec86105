/*
 * Unchecked like BizException and NetErrorException; only the class distinguishes it when a
 * handler branches on the failure type.
 */
package com.nd.hy.ele.android.search.request.exception;

/**
 * A failed search request, with the message to show the user.
 */
public class SysException extends RuntimeException {

    public SysException(String message) {
        super(message);
    }

    public SysException(String message, Throwable cause) {
        super(message, cause);
    }
}
