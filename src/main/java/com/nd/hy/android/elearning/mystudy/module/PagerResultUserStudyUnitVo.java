/*
 * Carries one page of study units as parsed by Jackson. The total counts units over all pages,
 * while items holds only this page's entries.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import java.io.Serializable;

/**
 * One page of study units and the total count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PagerResultUserStudyUnitVo implements Serializable {

    @JsonProperty("total")
    private int totalCount;
    /**
     * Items stays null when the answer has no items key, so iterating it without a check can
     * throw.
     */
    @JsonProperty("items")
    private List<UserStudyUnitVo> items;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<UserStudyUnitVo> getItems() {
        return items;
    }

    public void setItems(List<UserStudyUnitVo> items) {
        this.items = items;
    }
}
