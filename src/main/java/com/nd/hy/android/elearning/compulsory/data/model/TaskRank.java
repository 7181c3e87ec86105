/*
 * Carries one ranking entry. Jackson fills userName, rankNum and studyHours from the JSON keys
 * named on them. The context fields and id have no JSON names and are assigned through setters or
 * directly by TaskRank_Adapter.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A row of a study ranking, stored under the project, the signed-in user and the query that
 * fetched it (task id, or "-1" for all tasks; date type; rank type; whether it is the user's own).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskRank implements Serializable {

    /**
     * The fields are package-private, so TaskRank_Adapter in the same package reads and writes
     * them without accessors; the context fields have setters but no getters.
     */
    int projectId;
    long loginUserId;
    String taskId;
    int dateType;
    int rankType;
    /**
     * TaskRank_Adapter stores this as 1 or 0.
     */
    boolean isSelf;
    String updateTime;

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setLoginUserId(long loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /** The row id of the cached copy in the ForceLearning database. */
    long id;
    /** The ranked user's name. */
    @JsonProperty("user_name")
    String userName;

    public String getUserName() {
        return userName;
    }

    /** The user's place. */
    @JsonProperty("rank_num")
    int rankNum;

    public int getRankNum() {
        return rankNum;
    }

    /** Hours the user has studied. */
    @JsonProperty("study_hours")
    double studyHours;

    public double getStudyHours() {
        return studyHours;
    }
}
