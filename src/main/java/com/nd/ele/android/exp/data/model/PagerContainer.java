/*
 * Generic Jackson model of one page of a list. The item type T comes from the caller's
 * deserialization type. total counts the whole list, so it can exceed the size of items.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a server list: its items and the total the whole list holds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PagerContainer<T> implements Serializable {
    @JsonProperty("total")
    private int total;
    @JsonProperty("items")
    private List<T> items;

    public int getTotal() {
        return total;
    }

    public List<T> getItems() {
        return items;
    }
}
