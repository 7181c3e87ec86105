/*
 * Jackson model of an error reply; unknown keys are ignored, so extra fields in the body don't
 * make parsing fail.
 */
package com.nd.hy.android.e.exam.center.data.service.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Error body of the service: a code such as WAF/INTERNAL_SERVER_ERROR and a message for the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorEntry implements Serializable {

    @JsonProperty("code")
    private String code;
    @JsonProperty("message")
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The only setter: a handler can replace the server's text with its own while code stays as
     * parsed.
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
