/*
 * Unchecked, so callers need not declare it. The only constructor takes the message alone, with no
 * cause.
 */
package com.nd.hy.e.train.certification.data.exception;

/**
 * A failed request, with the message to show the user.
 */
public class ETrainCertificationBizException extends RuntimeException {

    public ETrainCertificationBizException(String message) {
        super(message);
    }
}
