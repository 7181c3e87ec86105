/*
 * Sitting state as the prepare, start and submit calls return it, parsed by Jackson or built in
 * code. The no-argument constructor is what Jackson needs once another constructor exists; the
 * four-argument one builds the same state by hand.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A user's exam (the exam and the user's state in it), handed to the measure result screens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserExam implements Serializable {

    @JsonProperty("exam_id")
    private String examId;

    @JsonProperty("session_id")
    private String sessionId;

    /**
     * 0 when the key is missing from the reply.
     */
    @JsonProperty("status")
    private int status;

    @JsonProperty("user_exam_data")
    private UserExamData userExamData;

    public String getExamId() {
        return examId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getStatus() {
        return status;
    }

    public UserExamData getUserExamData() {
        return userExamData;
    }

    public UserExam() {
    }

    /**
     * The argument order differs from the field order: status comes last.
     */
    public UserExam(String examId, String sessionId, UserExamData userExamData, int status) {
        this.examId = examId;
        this.sessionId = sessionId;
        this.userExamData = userExamData;
        this.status = status;
    }
}
