/*
 * Wraps the items array of a course search condition response as a list of
 * CourseSearchConditionItem. Jackson or setItems sets it, and it stays null if the key is absent.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.List;

/**
 * 课程搜索条件
 */

public class CourseSearchCondition implements Serializable{

    @JsonProperty("items")
    private List<CourseSearchConditionItem> items;

    public CourseSearchCondition() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<CourseSearchConditionItem> getItems() {
        return items;
    }

    public void setItems(List<CourseSearchConditionItem> items) {
        this.items = items;
    }
}
