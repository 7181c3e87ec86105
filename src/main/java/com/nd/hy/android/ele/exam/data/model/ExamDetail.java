/*
 * Jackson model of an exam as the detail reply sends it; unknown keys are ignored. Only status,
 * sessionId, userEnrollInfo and userExamData have setters. These line up with the fields of
 * UserExam, so they are the values code can replace on a loaded detail. Everything else comes only
 * from parsing.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An exam as the user sees it: its settings, times (ISO strings), status for the user, current session and sittings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamDetail implements Serializable {

    @JsonProperty("exam_id")
    private String examId;

    @JsonProperty("name")
    private String name;

    @JsonProperty("description")
    private String description;

    /**
     * Numeric codes such as subType, status and enrollType are copied as they come; a missing key
     * gives 0.
     */
    @JsonProperty("sub_type")
    private int subType;

    /**
     * Times stay as strings; DateUtil.format parses them and gives null for an absent or
     * unreadable value.
     */
    @JsonProperty("begin_time")
    private String beginTime;

    @JsonProperty("end_time")
    private String endTime;

    @JsonProperty("duration")
    private int duration;

    @JsonProperty("status")
    private int status;

    @JsonProperty("session_id")
    private String sessionId;

    /**
     * A boxed Integer, unlike the other counts: a missing key leaves null, which getExamChance
     * returns as is, so callers must check it before unboxing.
     */
    @JsonProperty("exam_chance")
    private Integer examChance;

    @JsonProperty("question_count")
    private int questionCount;

    /**
     * Scores are floats, so a value like 59.5 survives parsing; a missing key gives 0.0.
     */
    @JsonProperty("total_score")
    private float totalScore;

    @JsonProperty("passing_score")
    private float passingScore;

    @JsonProperty("enroll_type")
    private int enrollType;

    /**
     * Null when the reply has no user_enroll_info object.
     */
    @JsonProperty("user_enroll_info")
    private EnrollInfo userEnrollInfo;

    /**
     * userExamData and maxUserExamData are two separate records of the same type, and either may
     * be null.
     */
    @JsonProperty("user_exam_data")
    private UserExamData userExamData;

    @JsonProperty("max_user_exam_data")
    private UserExamData maxUserExamData;

    /**
     * Primitive flags are false when their key is missing.
     */
    @JsonProperty("analysis_allowed")
    private boolean analysisAllowed;

    @JsonProperty("history_able")
    private boolean historyAble;

    @JsonProperty("ranking_able")
    private boolean rankingAble;

    public String getExamId() {
        return examId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getSubType() {
        return subType;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getDuration() {
        return duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Integer getExamChance() {
        return examChance;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public float getPassingScore() {
        return passingScore;
    }

    public int getEnrollType() {
        return enrollType;
    }

    public EnrollInfo getUserEnrollInfo() {
        return userEnrollInfo;
    }

    public void setUserEnrollInfo(EnrollInfo userEnrollInfo) {
        this.userEnrollInfo = userEnrollInfo;
    }

    public UserExamData getUserExamData() {
        return userExamData;
    }

    public void setUserExamData(UserExamData userExamData) {
        this.userExamData = userExamData;
    }

    public UserExamData getMaxUserExamData() {
        return maxUserExamData;
    }

    public boolean isAnalysisAllowed() {
        return analysisAllowed;
    }

    public boolean isHistoryAble() {
        return historyAble;
    }

    public boolean isRankingAble() {
        return rankingAble;
    }
}
