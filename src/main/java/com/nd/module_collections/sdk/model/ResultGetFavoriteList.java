/*
 * Jackson target for a favourites page: "count" goes into total and "items" into list, and other
 * fields are ignored.
 */
package com.nd.module_collections.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_collections.sdk.bean.Favorite;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of favorites and the total count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetFavoriteList {

    @JsonProperty("count")
    private long total;

    /**
     * Starts empty, so getList does not return null when the response has no items field.
     */
    @JsonProperty("items")
    private List<Favorite> list = new ArrayList<Favorite>();

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<Favorite> getList() {
        return list;
    }
}
