/*
 * Jackson model of an enrollment record, with a getter and a setter for each field; unknown JSON
 * keys are ignored.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The user's enrollment in an exam: when, its state (userEnrollType) and the reviewer's opinion.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnrollInfo implements Serializable {

    /**
     * Kept as the raw string; DateUtil.format turns it into a Date, or null when unreadable.
     */
    @JsonProperty("create_time")
    private String createTime;

    /**
     * Null when the reply has no opinion key.
     */
    @JsonProperty("opinion")
    private String opinion;

    /**
     * A primitive int, so a missing or null key gives 0, which can't be told apart from a real 0.
     */
    @JsonProperty("user_enroll_type")
    private int userEnrollType;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public int getUserEnrollType() {
        return userEnrollType;
    }

    public void setUserEnrollType(int userEnrollType) {
        this.userEnrollType = userEnrollType;
    }
}
