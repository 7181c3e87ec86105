/*
 * Carries one business course that Jackson decodes from the course service's JSON, with each field
 * bound to its snake_case key by @JsonProperty. Jackson fills the private fields directly. Only
 * the id and the status code have setters, so every other value stays as decoded. A key missing
 * from the JSON leaves the Java default: null for strings and objects, 0 for counts and the star
 * average, and false for isAccessed. The class is Serializable, so a decoded course can be handed
 * between Android components as a whole.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import com.nd.hy.android.lesson.data.serializable.ModulSettingVo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A business course as the course service sends it: its id, its enrolment status, what the info page
 * shows of it and its business view config (module name to its settings).
 */
public class CourseVo implements Serializable {

    @JsonProperty("business_course_id")
    private String businessCourseId;
    @JsonProperty("status_code")
    private int statusCode;
    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    @JsonProperty("user_suit")
    private String userSuit;
    @JsonProperty("context_id")
    private String contextId;
    @JsonProperty("business_type")
    private String businessType;
    @JsonProperty("course_area")
    private String courseArea;
    /**
     * False both when the service says so and when the key is absent, so a caller cannot tell the
     * two apart.
     */
    @JsonProperty("is_accessed")
    private boolean isAccessed;
    @JsonProperty("regist_start_time")
    private String registStartTime;
    @JsonProperty("regist_end_time")
    private String registEndTime;
    @JsonProperty("course_start_time")
    private String courseStartTime;
    @JsonProperty("course_end_time")
    private String courseEndTime;
    @JsonProperty("video_count")
    private int videoCount;
    @JsonProperty("document_count")
    private int documentCount;
    @JsonProperty("exercise_count")
    private int exerciseCount;
    /**
     * 0 when the key is missing, which reads the same as a course whose average really is zero.
     */
    @JsonProperty("appraise_avg_star")
    private float appraiseAvgStar;
    @JsonProperty("appraise_total_number")
    private int appraiseTotalNumber;
    @JsonProperty("available_access_count")
    private int availableAccessCount;
    @JsonProperty("progress_status")
    private int progressStatus;
    @JsonProperty("progress_percent")
    private int progressPercent;
    /**
     * Values are raw Maps, so each module's settings arrive as plain maps of JSON values. Readers
     * must cast the entries they need and handle a module key that is absent, where get returns
     * null.
     */
    @JsonProperty("biz_view_config")
    private Map<String, Map> bizViewConfig;
    @JsonProperty("course_config")
    private CourseConfigVo courseConfigVo;
    /**
     * Null rather than empty when the key is missing, so check for null before iterating.
     */
    @JsonProperty("modul_settings")
    private List<ModulSettingVo> modulSettingVos;
    @JsonProperty("adjacent_live")
    private CourseResourceSerializer adjacentLive;

    public String getBusinessCourseId() {
        return businessCourseId;
    }

    public void setBusinessCourseId(String businessCourseId) {
        this.businessCourseId = businessCourseId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUserSuit() {
        return userSuit;
    }

    public String getContextId() {
        return contextId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getCourseArea() {
        return courseArea;
    }

    public boolean getIsAccessed() {
        return isAccessed;
    }

    public String getRegistStartTime() {
        return registStartTime;
    }

    public String getRegistEndTime() {
        return registEndTime;
    }

    public String getCourseStartTime() {
        return courseStartTime;
    }

    public String getCourseEndTime() {
        return courseEndTime;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getDocumentCount() {
        return documentCount;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public float getAppraiseAvgStar() {
        return appraiseAvgStar;
    }

    public int getAppraiseTotalNumber() {
        return appraiseTotalNumber;
    }

    public int getAvailableAccessCount() {
        return availableAccessCount;
    }

    public int getProgressStatus() {
        return progressStatus;
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    /**
     * Returns the decoded map itself, so changes made through it are seen by every holder of this
     * course.
     */
    public Map<String, Map> getBizViewConfig() {
        return bizViewConfig;
    }

    public CourseConfigVo getCourseConfigVo() {
        return courseConfigVo;
    }

    public List<ModulSettingVo> getModulSettingVos() {
        return modulSettingVos;
    }

    public CourseResourceSerializer getAdjacentLive() {
        return adjacentLive;
    }
}
