/*
 * Wraps a RetrofitError, taking its message and kind and keeping it as the cause.
 */
package com.nd.hy.elearnig.certificate.sdk.request.exception;

import retrofit.RetrofitError;

/**
 * A failed certificate request, with the kind of failure (no network, an HTTP error ...).
 */
public class BizException extends RuntimeException {

    private final RetrofitError.Kind errorKind;

    public BizException(RetrofitError cause) {
        // The cause must not be null: calling getMessage on it would throw NullPointerException
        // before the kind is read.
        super(cause.getMessage(), cause);
        errorKind = cause.getKind();
    }

    public RetrofitError.Kind getErrorKind() {
        return errorKind;
    }
}
