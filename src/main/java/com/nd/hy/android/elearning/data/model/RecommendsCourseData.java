/*
 * Carries the exam, user and course counts and the total hours of a recommended item as read from
 * JSON. All four fields use wrapper types, so any absent key stays null.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

public class RecommendsCourseData implements Serializable {
    @JsonProperty("exam_count")
    private Integer examCount;

    @JsonProperty("user_count")
    private Integer userCount;

    @JsonProperty("total_hour")
    private Double totalHour;

    @JsonProperty("course_count")
    private Integer courseCount;

    public RecommendsCourseData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Sets just the user count, so the other three getters return null for objects made here.
     */
    public RecommendsCourseData(Integer userCount) {
        this.userCount = userCount;
    }

    public Integer getExamCount() {
        return examCount;
    }

    public Integer getUserCount() {
        return userCount;
    }

    public Double getTotalHour() {
        return totalHour;
    }

    public Integer getCourseCount() {
        return courseCount;
    }
}
