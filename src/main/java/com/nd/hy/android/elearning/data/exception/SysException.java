/*
 * Unchecked exception with an optional message, thrown and caught by its type.
 */
package com.nd.hy.android.elearning.data.exception;

public class SysException extends RuntimeException {
    public SysException() {
    }

    public SysException(String message) {
        super(message);
    }
}
