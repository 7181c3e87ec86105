/*
 * Maps the resource server's JSON error body, with its "code" and "message" fields, onto an
 * unchecked exception; extra fields in the body are ignored.
 */
package com.nd.ele.ndr.parse.service.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Error body of the resource server; thrown as is by BasicErrorHandler.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorEntry extends RuntimeException {
    @JsonProperty("code")
    private String code;
    @JsonProperty("message")
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the deserialized field instead of Throwable's own message, so the server text shows
     * in logs and toString(); it stays null until Jackson sets it.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
