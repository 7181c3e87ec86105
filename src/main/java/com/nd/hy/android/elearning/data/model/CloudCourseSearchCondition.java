/*
 * Wraps the items array of a cloud course search condition response. Jackson fills the list from
 * the items key, and setItems lets callers replace it. A missing key leaves the list null.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.List;

/**
 * 课程搜索条件
 */

public class CloudCourseSearchCondition implements Serializable{

    @JsonProperty("items")
    private List<CloudCourseSearchConditionItem> items;

    public CloudCourseSearchCondition() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<CloudCourseSearchConditionItem> getItems() {
        return items;
    }

    public void setItems(List<CloudCourseSearchConditionItem> items) {
        this.items = items;
    }
}
