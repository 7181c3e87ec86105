package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Jobs part of the global search result.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleJobSearchRes implements Serializable {
    @JsonProperty("count")
    private int count;

    public int getCount() {
        return count;
    }
}
