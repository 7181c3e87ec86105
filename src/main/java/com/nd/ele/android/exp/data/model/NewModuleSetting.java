/*
 * Jackson model of one module switch. isStatusOpen turns the raw status into a flag: only 1 is
 * open, so 0, 2 or a missing status (default 0) all read as closed.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A module setting of an exam or questionnaire: a module type (64 is sharing) and whether it is
 * switched on (status 1).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewModuleSetting implements Serializable {
    @JsonProperty("type")
    private int type;
    @JsonProperty("status")
    private int status;

    public int getType() {
        return type;
    }

    public boolean isStatusOpen() {
        return status == 1;
    }
}
