/*
 * Jackson model that holds a course's study start and end times as the raw strings the server
 * sends. Neither value is parsed or checked for order here.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The study time of a course (an offline course's sessions).
 */
public class CourseConfigVo implements Serializable {

    @JsonProperty("study_start_time")
    private String studyStartTime;
    @JsonProperty("study_end_time")
    private String studyEndTime;

    public String getStudyStartTime() {
        return studyStartTime;
    }

    public String getStudyEndTime() {
        return studyEndTime;
    }
}
