/*
 * Reads the status code of the selection task from the JSON key status; a missing key leaves 0,
 * and the class gives no meaning to the values.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * State of the self-service selection task.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetTaskStatus implements Serializable {

    @JsonProperty("status")
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
