/*
 * One-field Jackson model of the gateway's ref_path reply; unknown keys are ignored and there is
 * no setter, so the value comes only from parsing.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Where the resource gateway keeps the QTI papers' resources (the base the papers' references
 * resolve against).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QtiRefPath implements Serializable {

    @JsonProperty("ref_path")
    private String refPath;

    public String getRefPath() {
        return refPath;
    }
}
