/*
 * A Jackson value holding one is_open flag.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Whether a channel (e.g. the measurement channel) is open for the user: is_open 1 means open.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleChannelSetting implements Serializable {

    /**
     * An Integer, so a missing is_open stays null rather than 0; compare with equals, or unbox
     * only after a null check.
     */
    @JsonProperty("is_open")
    private Integer is_open;

    public Integer getIs_open() {
        return is_open;
    }

    public void setIs_open(Integer is_open) {
        this.is_open = is_open;
    }
}
