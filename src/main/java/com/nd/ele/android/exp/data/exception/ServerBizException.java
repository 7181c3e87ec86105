/*
 * Carries a gateway error body up the call chain as an unchecked exception. The body's message
 * becomes the exception message, and the whole entry is kept for callers that need its code.
 */
package com.nd.ele.android.exp.data.exception;

import com.nd.ele.android.exp.data.service.api.ErrorEntry;

/**
 * A call the exam gateway answered with an error body: its code and message.
 */
public class ServerBizException extends RuntimeException {

    private final ErrorEntry mErrorEntry;

    public ServerBizException(ErrorEntry errorEntry) {
        // errorEntry must not be null, because its message is read before the field is set.
        super(errorEntry.getMessage());
        mErrorEntry = errorEntry;
    }

    public ErrorEntry getErrorEntry() {
        return mErrorEntry;
    }
}
