/*
 * An unchecked exception that carries only a message, with no cause attached.
 */
package com.nd.hy.android.ele.platform.data.exception;

/**
 * A request that reached the server but failed there or returned data that could not be read.
 */
public class SysException extends RuntimeException {

    public SysException(String message) {
        super(message);
    }
}
