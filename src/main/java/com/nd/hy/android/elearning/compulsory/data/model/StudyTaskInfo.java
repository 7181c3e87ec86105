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
}
