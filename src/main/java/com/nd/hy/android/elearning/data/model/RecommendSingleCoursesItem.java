/*
 * Read-only Jackson model of one recommended course: snake_case JSON keys such as logo_url and
 * total_hour map onto private fields, and unknown keys are ignored, so extra server fields do not
 * break parsing.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A recommended single course.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendSingleCoursesItem implements Serializable {
    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("logo_url")
    private String logoUrl;

    @JsonProperty("description")
    private String description;

    /**
     * Hours and user count are primitive ints, so a missing value reads as 0.
     */
    @JsonProperty("total_hour")
    private int totalHour;

    @JsonProperty("user_count")
    private int userCount;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getTotalHour() {
        return totalHour;
    }

    public int getUserCount() {
        return userCount;
    }
}
