/*
 * Jackson model reduced to the can_analysis flag. Unknown fields are ignored, and a missing flag
 * deserializes as false, which reads as not allowed.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Whether the user may see the analysis of a session of an online exam.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OnlineAnalysisStrategy implements Serializable {
    @JsonProperty("can_analysis")
    private boolean canAnalysis;

    public boolean isCanAnalysis() {
        return canAnalysis;
    }
}
