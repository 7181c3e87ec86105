package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A business course as the course service sends it: its id and its enrolment status.
 */
public class CourseVo implements Serializable {

    @JsonProperty("business_course_id")
    private String businessCourseId;
    @JsonProperty("status_code")
    private int statusCode;

    public String getBusinessCourseId() {
        return businessCourseId;
    }

    public void setBusinessCourseId(String businessCourseId) {
        this.businessCourseId = businessCourseId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
