/*
 * Holds one task row of the tasks page, filled by Jackson from snake_case keys with unknown keys
 * ignored. Keys that are absent leave strings null and ints 0.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A study task of the user: its name, cover, sub-task count, end time and status (0 not started ... 4 ended).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserTaskVo implements Serializable {

    @JsonProperty("task_id")
    private String taskId;
    @JsonProperty("task_name")
    private String taskName;
    @JsonProperty("task_cover")
    private String taskCover;
    /**
     * The sub-task count is taken as sent, and nothing here checks it against any list of
     * sub-tasks.
     */
    @JsonProperty("sub_task_count")
    private int subTaskCount;
    /**
     * The end time stays the string the service sent, and nothing here parses it into a date or
     * time zone.
     */
    @JsonProperty("end_time")
    private String endTime;
    /**
     * Status is a plain int, and no check keeps it inside the range the class comment gives.
     */
    @JsonProperty("status")
    private int status;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskCover() {
        return taskCover;
    }

    public void setTaskCover(String taskCover) {
        this.taskCover = taskCover;
    }

    public int getSubTaskCount() {
        return subTaskCount;
    }

    public void setSubTaskCount(int subTaskCount) {
        this.subTaskCount = subTaskCount;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
