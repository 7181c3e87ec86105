/*
 * Jackson model reduced to a single count. Unknown fields are ignored, and a missing count
 * deserializes as 0, the same as a user with no sessions yet.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The user in a periodic exam's session: how many sessions of the exam the user has had.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PeriodicExamSessionUser implements Serializable {
    @JsonProperty("user_exam_session_count")
    private int userExamSessionCount;

    public int getUserExamSessionCount() {
        return userExamSessionCount;
    }
}
