/*
 * Jackson model of the gateway's prepare-to-continue answer. Only the paper is read; every other
 * field is ignored.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What the gateway prepares to go on with a session: the paper it is answered on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContinuePrepare implements Serializable {
    @JsonProperty("paper")
    private Paper paper;

    public Paper getPaper() {
        return paper;
    }
}
