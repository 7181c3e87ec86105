/*
 * Flat Jackson model holding the extra fields of every result kind in one class. Each hit fills
 * only the fields of its kind, and unknown fields are ignored.
 */
package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What a search result carries beyond its title, by kind of unit: exam times and scores, course counts and hours, answers, app size and score, and the note it came from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Resource4GlobalExtra implements Serializable {

    /**
     * Times are kept as raw strings and are never parsed here.
     */
    @JsonProperty("begin_time")
    private String beginTime;
    @JsonProperty("end_time")
    private String endTime;
    /**
     * Numeric fields are primitives, so a field missing from the JSON reads as 0 and cannot be
     * told apart from a real 0.
     */
    @JsonProperty("pass_score")
    private double passScore;
    @JsonProperty("period")
    private double period;
    @JsonProperty("user_count")
    private int userCount;
    @JsonProperty("unit_count")
    private int unitCount;
    @JsonProperty("require_course_count")
    private int requireCourseCount;
    @JsonProperty("option_course_count")
    private int optionCourseCount;
    @JsonProperty("answer_count")
    private int answerCount;
    @JsonProperty("target_name")
    private String targetName;
    /**
     * Kept as text rather than a number, so it stays exactly as the server sent it.
     */
    @JsonProperty("app_size")
    private String appSize;
    /**
     * A float here, while pass_score and period are doubles, so this value keeps only about seven
     * significant digits.
     */
    @JsonProperty("total_score")
    private float totalScore;
    @JsonProperty("secret_appkey")
    private String secretAppkey;
    /**
     * Nested BizData, which is null when the hit has no biz_data field.
     */
    @JsonProperty("biz_data")
    private BizData bizData;

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public double getPassScore() {
        return passScore;
    }

    public double getPeriod() {
        return period;
    }

    public int getUserCount() {
        return userCount;
    }

    public int getUnitCount() {
        return unitCount;
    }

    public int getRequireCourseCount() {
        return requireCourseCount;
    }

    public int getOptionCourseCount() {
        return optionCourseCount;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getAppSize() {
        return appSize;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public String getSecretAppkey() {
        return secretAppkey;
    }

    public BizData getBizData() {
        return bizData;
    }
}
