/*
 * Jackson model of one sitting: four time strings, three float scores, an int question-type code,
 * and a result text with a URL. Unknown keys are ignored. Only startTime and finishTime have
 * setters, so every other field comes solely from parsing.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One sitting of a user in an exam: its times (ISO strings) and scores.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserExamData implements Serializable {

    /**
     * Times are raw strings; DateUtil.format turns each one into a Date, or into null when it is
     * absent or unreadable.
     */
    @JsonProperty("start_time")
    private String startTime;

    @JsonProperty("finish_time")
    private String finishTime;

    @JsonProperty("submit_time")
    private String submitTime;

    @JsonProperty("mark_time")
    private String markTime;

    /**
     * A missing score key gives 0.0f, the same as a real zero score.
     */
    @JsonProperty("score")
    private float score;

    @JsonProperty("object_score")
    private float objectScore;

    @JsonProperty("subject_score")
    private float subjectScore;

    /**
     * Numeric code copied from the JSON; 0 when absent.
     */
    @JsonProperty("paper_question_type")
    private int paperQuestionType;

    /**
     * resultText and resultUrl are null when the reply leaves them out.
     */
    @JsonProperty("result_text")
    private String resultText;

    @JsonProperty("result_url")
    private String resultUrl;

    public String getStartTime() {
        return startTime;
    }

    /**
     * Lets code stamp a time onto a parsed record without another request.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getMarkTime() {
        return markTime;
    }

    public float getScore() {
        return score;
    }

    public float getObjectScore() {
        return objectScore;
    }

    public float getSubjectScore() {
        return subjectScore;
    }

    public int getPaperQuestionType() {
        return paperQuestionType;
    }

    public String getResultText() {
        return resultText;
    }

    public String getResultUrl() {
        return resultUrl;
    }
}
