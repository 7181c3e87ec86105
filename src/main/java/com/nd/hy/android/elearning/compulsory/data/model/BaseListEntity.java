/*
 * Jackson reads a page object's items and count into these fields and skips any other keys; with
 * no setters, only deserialization fills them.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a server list: its items and the total count over all pages.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseListEntity<T> implements Serializable {

    @JsonProperty("items")
    private List<T> listData;
    /**
     * Stays 0 when the key is absent.
     */
    @JsonProperty("count")
    private int totalCount;

    public List<T> getListData() {
        return listData;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
