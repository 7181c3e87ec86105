/*
 * Unchecked exception with an optional message, thrown and caught by its type.
 */
package com.nd.hy.android.elearning.data.exception;

public class BizException extends RuntimeException {
    public BizException() {
    }

    public BizException(String message) {
        super(message);
    }
}
