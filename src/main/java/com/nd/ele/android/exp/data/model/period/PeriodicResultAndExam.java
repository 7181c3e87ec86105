/*
 * Pairs a user's session result with the session's Exam, and so with its pass model. Unlike most
 * models here it has setters, so it can be built in code as well as read from JSON. Unknown fields
 * are ignored when reading.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.UserExamSession;

import java.io.Serializable;

/**
 * A periodic (or online) exam's result together with the exam.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PeriodicResultAndExam implements Serializable {

    @JsonProperty("user_exam_session")
    private UserExamSession userExamSession;
    @JsonProperty("exam")
    private PeriodicExamSession.Exam exam;

    public UserExamSession getUserExamSession() {
        return userExamSession;
    }

    public void setUserExamSession(UserExamSession userExamSession) {
        this.userExamSession = userExamSession;
    }

    public PeriodicExamSession.Exam getExam() {
        return exam;
    }

    public void setExam(PeriodicExamSession.Exam exam) {
        this.exam = exam;
    }
}
