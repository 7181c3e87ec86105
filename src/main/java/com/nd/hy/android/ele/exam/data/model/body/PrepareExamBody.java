/*
 * Single-field request body. NON_NULL leaves a null customData out of the JSON, so the server gets
 * {} instead of custom_data set to null.
 */
package com.nd.hy.android.ele.exam.data.model.body;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Request body that prepares a sitting of an exam; customData is the caller's own data, passed
 * through as is.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PrepareExamBody implements Serializable {

    @JsonProperty("custom_data")
    private String customData;

    /**
     * customData goes out as one JSON string value, escaped but never parsed.
     */
    public PrepareExamBody(String customData) {
        this.customData = customData;
    }
}
