/*
 * Decoded from a paged rooms request: total counts every screening of the course, while items
 * holds only the page asked for by offset and limit, so its size can be below total.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.lesson.data.serializable.OfflineCourseScreenItem;

import java.io.Serializable;
import java.util.List;

/**
 * One page of an offline course's screenings and their total.
 */
public class OfflineCourseScreens implements Serializable {

    @JsonProperty("total")
    private int total;
    @JsonProperty("items")
    private List<OfflineCourseScreenItem> items;

    public int getTotal() {
        return total;
    }

    public List<OfflineCourseScreenItem> getItems() {
        return items;
    }
}
