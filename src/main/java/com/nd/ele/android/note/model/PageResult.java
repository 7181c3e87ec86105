/*
 * Jackson maps count and items. count is the whole list's size, not items.size(), and a missing
 * items key leaves the list null, which NoteAdaptor.addData checks.
 */
package com.nd.ele.android.note.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a list: the items of the page and the count of the whole list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PageResult<T> implements Serializable {
    @JsonProperty("count")
    private int count;
    @JsonProperty("items")
    private List<T> items;

    public int getCount() {
        return count;
    }

    public List<T> getItems() {
        return items;
    }
}
