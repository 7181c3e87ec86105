/*
 * Reads one page of likes and the overall count. total covers all likes while items holds only
 * this page, so a total of 25 may arrive with 10 items. A missing total reads as 0.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import com.nd.module_cloudalbum.sdk.bean.Praise;
import java.util.ArrayList;

/**
 * A page of likes with their total.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetPraise implements Serializable {

    @JsonProperty("items")
    private ArrayList<Praise> items;

    @JsonProperty("total")
    private int total;

    public ArrayList<Praise> getItems() {
        return items;
    }

    public void setItems(ArrayList<Praise> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
