/*
 * Jackson model of a user's exam session as the gateway returns it. status is the only field with
 * a setter; all others stay as deserialized. getId and getUserExamSessionId return the same field.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A user's session of an exam, as the exam gateway answers it; status 2 means the answers are
 * marked, and only then do score, accuracy and passed hold the result.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserExamSession implements Serializable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("submit_time")
    private String submitTime;
    @JsonProperty("status")
    private int status;
    @JsonProperty("score")
    private double score;
    @JsonProperty("accuracy")
    private double accuracy;
    @JsonProperty("passed")
    private boolean passed;
    @JsonProperty("correct_question_number")
    private int correctQuestionNumber;
    @JsonProperty("total_question_number")
    private int totalQuestionNumber;
    /** Time the user spent answering, in seconds. */
    @JsonProperty("fix_cost_time")
    private long fixCostTime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getScore() {
        return score;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public boolean isPassed() {
        return passed;
    }

    public int getCorrectQuestionNumber() {
        return correctQuestionNumber;
    }

    public int getTotalQuestionNumber() {
        return totalQuestionNumber;
    }

    public long getFixCostTime() {
        return fixCostTime;
    }

    public String getId() {
        return id;
    }

    /** The session's id, as the answering screens name it. */
    public String getUserExamSessionId() {
        return id;
    }

    /** When the answers were handed in (a server time string); empty while not handed in. */
    public String getSubmitTime() {
        return submitTime;
    }
}
