/*
 * Unchecked exception with a fixed message and no cause or payload.
 */
package com.nd.hy.android.elearning.data.exception;

/**
 * The server answered with no data where data was expected.
 */
public class EmptyDataException extends RuntimeException {
    public EmptyDataException() {
        super("empty data");
    }
}
