/*
 * Jackson picks this class for a strategy whose type is time. is_cyclic is read as an int, and a
 * missing key leaves it 0, not 1.
 */
package com.nd.android.im.remind.sdk.basicService.data.strategy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reminds at a time; a cyclic one (is_cyclic 1) again and again.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RemindStrategyTime extends BaseRemindStrategy {
    @JsonProperty("is_cyclic")
    private int isCyclic;

    public int getIsCyclic() {
        return isCyclic;
    }

    public void setIsCyclic(int isCyclic) {
        this.isCyclic = isCyclic;
    }
}
