/*
 * Runtime exception that carries an optional ErrorEntry, and getCode reports that entry's code or
 * -1 when there is none.
 */
package com.nd.hy.android.elearning.data.exception;

import com.nd.hy.android.elearning.data.base.ErrorEntry;
import com.nd.sdp.imapp.fix.Hack;

public class ExamHeadCountRunOutException extends RuntimeException {

    public static final int ERROR_CODE = 400;
    private ErrorEntry mErrorEntry;

    public ExamHeadCountRunOutException() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ExamHeadCountRunOutException(String message, ErrorEntry errorEntry, Throwable cause) {
        super(message, cause);
        mErrorEntry = errorEntry;
    }

    public Integer getCode() {
        // The no-argument constructor leaves mErrorEntry null, so exceptions built that way report
        // -1.
        return mErrorEntry != null ? mErrorEntry.getCode() : Integer.valueOf(-1);
    }

    public ErrorEntry getErrorEntry() {
        return mErrorEntry;
    }
}
