/*
 * Jackson target for the favourite states of several sources: "count" fills total and "items"
 * fills one FavoriteStatus per entry. Unknown fields are ignored.
 */
package com.nd.module_collections.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_collections.sdk.bean.FavoriteStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorite states of a batch of sources.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultPostSources {

    @JsonProperty("count")
    private long total;

    /**
     * Starts as an empty list, so a response without items still gives a list to iterate.
     */
    @JsonProperty("items")
    private List<FavoriteStatus> list = new ArrayList<FavoriteStatus>();

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<FavoriteStatus> getList() {
        return list;
    }
}
