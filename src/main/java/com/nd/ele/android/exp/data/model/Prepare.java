/*
 * Jackson model of the gateway's prepare answer for a new session. Only the paper is read, other
 * fields are ignored, and a missing paper leaves the getter returning null.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What the gateway prepares for a new session of an exam: the paper it will be answered on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Prepare implements Serializable {
    @JsonProperty("paper")
    private Paper paper;

    public Paper getPaper() {
        return paper;
    }
}
