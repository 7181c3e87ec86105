/*
 * Unchecked exception taking only a message, distinguished from the others by its type.
 */
package com.nd.hy.e.train.certification.data.exception;

/**
 * A failed request, with the message to show the user.
 */
public class SysException extends RuntimeException {

    public SysException(String message) {
        super(message);
    }
}
