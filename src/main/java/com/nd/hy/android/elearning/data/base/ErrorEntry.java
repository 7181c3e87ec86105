/*
 * Jackson model of the server's error body. Unknown fields are ignored, so extra fields from the
 * server do not break parsing, and being Serializable lets an instance travel in a Bundle.
 */
package com.nd.hy.android.elearning.data.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Error body returned by the e-learning server: a code and a message for the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorEntry implements Serializable {
    @JsonProperty("code")
    private Integer code;
    @JsonProperty("message")
    private String message;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
