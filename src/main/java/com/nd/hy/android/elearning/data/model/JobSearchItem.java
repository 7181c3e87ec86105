/*
 * Plain Jackson model of one job from the job search, with a getter and a setter for each field
 * and unknown keys ignored. Course, exam and user counts and the total hours arrive as strings and
 * are kept as text, so callers must parse them before doing arithmetic. Position is a boxed
 * Integer, so it stays null when the key is absent instead of defaulting to 0.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A job found by the job search.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JobSearchItem implements Serializable {
    /**
     * The JSON "id" is stored under the name itemId.
     */
    @JsonProperty("id")
    private String itemId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    /**
     * Kept as text; a non-numeric value only fails where a caller parses it, never during
     * deserialization.
     */
    @JsonProperty("course_count")
    private String courseCount;

    @JsonProperty("exam_count")
    private String examCount;

    @JsonProperty("logo_url")
    private String logoUrl;

    /**
     * Boxed, so a missing key gives null, and unboxing it without a check throws
     * NullPointerException.
     */
    @JsonProperty("position")
    private Integer position;

    /**
     * Total hours stay as the server's text, so units or a decimal point are not interpreted here.
     */
    @JsonProperty("total_hour")
    private String totalHour;

    @JsonProperty("user_count")
    private String userCount;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(String courseCount) {
        this.courseCount = courseCount;
    }

    public String getExamCount() {
        return examCount;
    }

    public void setExamCount(String examCount) {
        this.examCount = examCount;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getTotalHour() {
        return totalHour;
    }

    public void setTotalHour(String totalHour) {
        this.totalHour = totalHour;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }
}
