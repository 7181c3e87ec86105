/*
 * A checked exception passed to LoadListener.onException; the cause constructor copies the cause's
 * message, and a null cause leaves both message and cause null.
 */
package com.velsavan.android.monet.core;

/**
 * An image load that failed.
 */
public class LoadException extends Exception {

    public LoadException(String message) {
        super(message);
    }

    /** Wraps the failure of a request, keeping its message and cause. */
    public LoadException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
