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
    private String taskId;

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
}
