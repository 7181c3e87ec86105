/*
 * Reads one page of the time line as a flat list of PhotoExt objects, plus total, the count of all
 * photos. For example, a total of 120 with 30 items leaves 90 for later pages. No grouping by day
 * happens here.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import java.util.List;

/**
 * A page of the time line with the total number of photos.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetTimeLine implements Serializable {

    @JsonProperty("items")
    private List<PhotoExt> items;

    @JsonProperty("total")
    private int total;

    public List<PhotoExt> getItems() {
        return items;
    }

    public void setItems(List<PhotoExt> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
