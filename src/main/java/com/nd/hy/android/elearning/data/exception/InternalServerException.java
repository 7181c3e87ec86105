/*
 * Unchecked exception that keeps the server's error entry next to the message and cause, so
 * handlers can read its code.
 */
package com.nd.hy.android.elearning.data.exception;

import com.nd.hy.android.elearning.data.base.ErrorEntry;

/**
 * A 500 answer whose body is an error entry.
 */
public class InternalServerException extends RuntimeException {
    private ErrorEntry mErrorEntry;

    public InternalServerException(String message, ErrorEntry errorEntry, Throwable cause) {
        super(message, cause);
        mErrorEntry = errorEntry;
    }

    /**
     * With no entry this returns -1, so callers can read a code without first checking the entry
     * for null.
     */
    public Integer getCode() {
        return mErrorEntry != null ? mErrorEntry.getCode() : Integer.valueOf(-1);
    }

    public ErrorEntry getErrorEntry() {
        return mErrorEntry;
    }
}
