/*
 * Unchecked exception built from a parsed error body. It keeps the whole ErrorEntry, so handlers
 * can read the code as well as the message.
 */
package com.nd.hy.e.train.certification.data.exception;

import com.nd.hy.e.train.certification.data.service.api.ErrorEntry;

/**
 * The server answered with an error body; its message is the one to show.
 */
public class InternalServerException extends RuntimeException {

    private final ErrorEntry mErrorEntry;

    public InternalServerException(ErrorEntry errorEntry) {
        // The message is copied at construction, and a null errorEntry throws NullPointerException
        // here.
        super(errorEntry.getMessage());
        mErrorEntry = errorEntry;
    }

    public ErrorEntry getErrorEntry() {
        return mErrorEntry;
    }
}
