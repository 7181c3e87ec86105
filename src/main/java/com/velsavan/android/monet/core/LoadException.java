package com.velsavan.android.monet.core;

/**
 * An image load that failed.
 */
public class LoadException extends Exception {

    public LoadException(String message) {
        super(message);
    }
}
