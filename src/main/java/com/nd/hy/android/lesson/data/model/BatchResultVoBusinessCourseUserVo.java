/*
 * Jackson model of one user's entry in a batch result: the user id and whether the call succeeded
 * for them. A missing success field reads as false.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The result of adding one user to a business course.
 */
public class BatchResultVoBusinessCourseUserVo implements Serializable {

    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("success")
    private boolean success;

    public String getUserId() {
        return userId;
    }

    public boolean isSuccess() {
        return success;
    }
}
