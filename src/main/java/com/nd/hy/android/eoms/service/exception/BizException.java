/*
 * An unchecked exception that carries a message and an optional code string, which callers read
 * through getCode. Every constructor ends in the two-string one.
 */
package com.nd.hy.android.eoms.service.exception;

import retrofit.RetrofitError;

/**
 * A failed request: the server's error code (or the Retrofit failure kind) and a message to show.
 */
public class BizException extends RuntimeException {

    private final String code;

    public BizException(String message) {
        this((String) null, message);
    }

    public BizException(RetrofitError.Kind kind, String message) {
        // The code is the enum constant's name, so a null kind throws NullPointerException before
        // the exception is built.
        this(kind.name(), message);
    }

    public BizException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
