/*
 * Unchecked exception with a message and no cause. Handlers tell it apart from the others only by
 * its type.
 */
package com.nd.hy.e.train.certification.data.exception;

/**
 * A failed request, with the message to show the user.
 */
public class NetworkException extends RuntimeException {

    public NetworkException(String message) {
        super(message);
    }
}
