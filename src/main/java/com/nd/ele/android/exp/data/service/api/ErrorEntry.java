/*
 * Holds the code and message of the gateway's JSON error body; unknown fields are ignored, and
 * fields missing from the body stay null.
 */
package com.nd.ele.android.exp.data.service.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The error body of the exam gateway ({"code": "ELEARNING-ANSWER-API/FINISHED", "message": ...}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorEntry {

    /**
     * ExpBaseManager treats a body as a business error only when this code is non-null.
     */
    @JsonProperty("code")
    private String mCode;
    @JsonProperty("message")
    private String mMessage;

    public String getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
