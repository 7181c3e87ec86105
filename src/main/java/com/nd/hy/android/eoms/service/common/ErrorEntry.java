/*
 * Holds the error body the service returns: Jackson fills the code and message fields from JSON
 * and skips any other keys, and the getters only read them.
 */
package com.nd.hy.android.eoms.service.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Error body of the service: a code and a message for the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorEntry {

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
}
