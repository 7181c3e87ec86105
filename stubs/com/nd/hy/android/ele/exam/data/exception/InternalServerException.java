// Stand-in for the maker's exam SDK server error (com.nd.hy.android.ele.exam.data.exception), not served by any registry.
package com.nd.hy.android.ele.exam.data.exception;

/**
 * An error the exam server answered with, carrying its code (e.g. "WAF/AUXO_EXAM_NEEDREADY_DISABLED").
 */
public class InternalServerException extends RuntimeException {

    private final String mCode;

    public InternalServerException(String code, String message) {
        super(message);
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }
}
