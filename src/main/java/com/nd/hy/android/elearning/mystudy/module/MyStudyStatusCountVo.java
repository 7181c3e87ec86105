/*
 * Holds the per-state counts returned by the study-status request. Jackson fills each int field
 * from the snake_case key in its @JsonProperty. Because unknown keys are ignored, extra keys in
 * the answer do not fail the parse. A key the answer lacks leaves its field at 0, so a reader
 * cannot tell a missing count from a real zero.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * How many tasks, required courses and study units the user has in each state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyStudyStatusCountVo implements Serializable {

    /**
     * Task counts, required-course count and unit counts are separate fields, and nothing here
     * sums them or checks them against each other. No range check is applied, so a negative number
     * in the JSON is kept as read.
     */
    @JsonProperty("task_studying_count")
    private int taskStudyingCount;
    @JsonProperty("task_complete_count")
    private int taskCompleteCount;
    @JsonProperty("studying_require_course_count")
    private int studyingRequireCourseCount;
    @JsonProperty("studying_count")
    private int studyingCount;
    @JsonProperty("finish_count")
    private int finishCount;
    @JsonProperty("enrolling_count")
    private int enrollingCount;

    public int getTaskStudyingCount() {
        return taskStudyingCount;
    }

    public void setTaskStudyingCount(int taskStudyingCount) {
        this.taskStudyingCount = taskStudyingCount;
    }

    public int getTaskCompleteCount() {
        return taskCompleteCount;
    }

    public void setTaskCompleteCount(int taskCompleteCount) {
        this.taskCompleteCount = taskCompleteCount;
    }

    public int getStudyingRequireCourseCount() {
        return studyingRequireCourseCount;
    }

    public void setStudyingRequireCourseCount(int studyingRequireCourseCount) {
        this.studyingRequireCourseCount = studyingRequireCourseCount;
    }

    public int getStudyingCount() {
        return studyingCount;
    }

    public void setStudyingCount(int studyingCount) {
        this.studyingCount = studyingCount;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getEnrollingCount() {
        return enrollingCount;
    }

    public void setEnrollingCount(int enrollingCount) {
        this.enrollingCount = enrollingCount;
    }
}
