/*
 * Unchecked exception carrying a message, an optional numeric code and an optional Retrofit error
 * kind, and getMessage returns its own message field instead of the superclass one.
 */
package com.nd.ele.ndr.parse.service.exception;

import retrofit.RetrofitError;

public class BizException extends RuntimeException {
    private static final String DEFAULT_MESSAGE = "操作失败，请重试";

    public RetrofitError.Kind getErrorKind() {
        return errorKind;
    }

    private String message;
    private int code;
    private RetrofitError.Kind errorKind;

    public BizException() {
    }

    public BizException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        message = detailMessage;
    }

    public BizException(String detailMessage) {
        super(detailMessage);
        message = detailMessage;
    }

    /**
     * Leaves the message field null, so getMessage returns null even though a cause is set.
     */
    public BizException(Throwable throwable) {
        super(throwable);
    }

    public BizException(int code, String message) {
        this.code = code;
        // The code and kind constructors don't pass the message to super, so this field is its
        // only source, and null becomes the default retry message.
        this.message = message == null ? DEFAULT_MESSAGE : message;
    }

    public BizException(RetrofitError.Kind kind , String message) {
        this.errorKind = kind;
        this.message = message == null ? DEFAULT_MESSAGE : message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
