/*
 * Carries one page of the enrollment list as parsed by Jackson. The total counts entries over all
 * pages, while items holds only the entries of this page.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import java.io.Serializable;

/**
 * One page of enrollments and the total count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PagerResultRegistrations implements Serializable {

    @JsonProperty("total")
    private int totalCount;
    /**
     * Items is null when the answer has no items key, so a caller must check it before iterating.
     * Jackson leaves totalCount at 0 if total is absent too.
     */
    @JsonProperty("items")
    private List<Registration> items;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<Registration> getItems() {
        return items;
    }

    public void setItems(List<Registration> items) {
        this.items = items;
    }
}
