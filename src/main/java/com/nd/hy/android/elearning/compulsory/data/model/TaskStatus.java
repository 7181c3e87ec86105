/*
 * Jackson target for the task-status response. Callers can only read it: there is no setter,
 * Jackson fills the private field through @JsonProperty, and unknown keys are skipped.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The user's study task state, a number sent as a string.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskStatus implements Serializable {

    @JsonProperty("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
