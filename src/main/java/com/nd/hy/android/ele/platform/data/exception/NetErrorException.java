/*
 * An unchecked exception, so it passes through callbacks and Rx chains without being declared.
 */
package com.nd.hy.android.ele.platform.data.exception;

/**
 * A request that could not reach the server (no connection, timeout); the message is the
 * user-facing network tip and the cause is the transport error.
 */
public class NetErrorException extends RuntimeException {

    /**
     * Both arguments go straight to RuntimeException.
     */
    public NetErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
