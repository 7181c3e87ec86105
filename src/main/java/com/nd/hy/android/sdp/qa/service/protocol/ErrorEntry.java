/*
 * Jackson-mapped error body that is also a RuntimeException, so DataLayer's error handler can hand
 * it to subscribers as the failure itself.
 */
package com.nd.hy.android.sdp.qa.service.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An error the Q&A service answers with: its code (e.g. WAF/NOT_FOUND) and message.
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

    @Override
    public String getMessage() {
        // Falls back to the code when the service sends no message, so the text shown for a coded
        // error is not empty.
        return message != null ? message : code;
    }
}
