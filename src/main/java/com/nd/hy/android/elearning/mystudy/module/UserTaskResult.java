/*
 * Carries one page of tasks as parsed by Jackson. The total counts tasks over all pages, and items
 * holds this page only.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import java.io.Serializable;

/**
 * One page of the user's study tasks and the total count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserTaskResult implements Serializable {

    /**
     * Unlike the other page classes, this field is named total rather than totalCount, so its
     * getter is getTotal.
     */
    @JsonProperty("total")
    private int total;
    @JsonProperty("items")
    private List<UserTaskVo> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<UserTaskVo> getItems() {
        return items;
    }

    public void setItems(List<UserTaskVo> items) {
        this.items = items;
    }
}
