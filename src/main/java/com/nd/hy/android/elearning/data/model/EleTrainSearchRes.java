/*
 * Jackson model of the train section, read from "count" and "items"; any other keys are skipped.
 */
package com.nd.hy.android.elearning.data.model;

import java.util.List;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Trains part of the global search result.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleTrainSearchRes implements Serializable {
    /**
     * A missing count parses to 0 because the field is a primitive int.
     */
    @JsonProperty("count")
    private int count;

    public int getCount() {
        return count;
    }

    @JsonProperty("items")
    private List<EleSearchTrainItem> items;

    public List<EleSearchTrainItem> getItems() {
        return items;
    }
}
