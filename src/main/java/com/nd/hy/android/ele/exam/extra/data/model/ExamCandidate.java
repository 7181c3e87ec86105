/*
 * Plain Jackson model of the enrollment answer; unknown fields are ignored and values are exposed
 * through getters only.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A user's enrollment in an exam, as the server answers it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamCandidate implements Serializable {

    /**
     * Kept as the server's string; nothing here parses it.
     */
    @JsonProperty("create_time")
    private String createTime;

    @JsonProperty("opinion")
    private String opinion;

    /**
     * A primitive, so it reads 0 when the field is absent from the JSON.
     */
    @JsonProperty("user_enroll_type")
    private int userEnrollType;

    public String getCreateTime() {
        return createTime;
    }

    public String getOpinion() {
        return opinion;
    }

    public int getUserEnrollType() {
        return userEnrollType;
    }
}
