/*
 * Holds one task entry in two forms: as Jackson parses it, with unknown JSON keys ignored, and as
 * StudyTaskInfo_Adapter caches it by reading and writing the package-private fields directly. The
 * nested task_detail object is parsed into a TaskDetailInfo but has no column in the table, so a
 * copy loaded from the cache comes back with it null. id has no JSON name and is set only from the
 * database.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A study task of the user, with its detail (time limits).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyTaskInfo implements Serializable {
    @JsonProperty("task_id")
    String taskId;

    @JsonProperty("task_detail")
    private TaskDetailInfo taskDetailInfo;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public TaskDetailInfo getTaskDetailInfo() {
        return taskDetailInfo;
    }

    public void setTaskDetailInfo(TaskDetailInfo taskDetailInfo) {
        this.taskDetailInfo = taskDetailInfo;
    }

    /**
     * task_type and type are separate JSON fields with separate columns, TaskType and type.
     * taskType has a setter here but no getter.
     */
    @com.fasterxml.jackson.annotation.JsonProperty("task_type")
    int taskType;
    @com.fasterxml.jackson.annotation.JsonProperty("user_id")
    long userId;
    @com.fasterxml.jackson.annotation.JsonProperty("rank_num")
    int rankNum;

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getRankNum() {
        return rankNum;
    }

    /** The row id of the cached copy in the ForceLearning database. */
    long id;
    /** The task's title. */
    @JsonProperty("title")
    String title;

    public String getTitle() {
        return title;
    }

    /** 1: a compulsory task (opens its detail); 2: a volunteered course list (opens my study). */
    @JsonProperty("type")
    int type;

    public int getType() {
        return type;
    }

    /** The my-study tab a volunteered entry opens. */
    @JsonProperty("elearning_study_type")
    int elearningStudyType;

    public int getElearningStudyType() {
        return elearningStudyType;
    }

    /** Courses of the task the user has finished. */
    @JsonProperty("finish_course_count")
    int finishCourseCount;

    public int getFinishCourseCount() {
        return finishCourseCount;
    }

    /** Hours the user has studied in the task. */
    @JsonProperty("user_course_hours")
    double userCourseHours;

    public double getUserCourseHours() {
        return userCourseHours;
    }

    /** Exams of the task the user has finished. */
    @JsonProperty("finish_exam_count")
    int finsihExamCount;

    public int getFinsihExamCount() {
        return finsihExamCount;
    }
}
