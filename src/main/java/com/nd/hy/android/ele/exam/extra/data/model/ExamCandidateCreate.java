/*
 * Jackson request body for enrollExam, holding only the user id.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Request body that enrolls a user in an exam.
 */
public class ExamCandidateCreate implements Serializable {

    /**
     * Written as user_id; if it is never set, 0 is sent.
     */
    @JsonProperty("user_id")
    private long userId;

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
