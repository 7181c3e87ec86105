/*
 * Unchecked, so request code can throw it without declaring it; the message is its only data.
 */
package com.nd.hy.android.e.exam.center.data.exception;

/**
 * A failed request, with the message to show the user.
 */
public class EleExamCenterBizException extends RuntimeException {

    public EleExamCenterBizException(String message) {
        super(message);
    }
}
