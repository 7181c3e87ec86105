/*
 * Read-only Jackson model of one recommended job: snake_case JSON keys such as logo_url and
 * course_count map onto private fields, and unknown keys are ignored, so extra server fields do
 * not break parsing.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A recommended job.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendJobsItem implements Serializable {
    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("logo_url")
    private String logoUrl;

    @JsonProperty("description")
    private String description;

    /**
     * The counts are primitive ints, so a count missing from the JSON reads as 0 rather than null.
     */
    @JsonProperty("course_count")
    private int courseCount;

    @JsonProperty("exam_count")
    private int examCount;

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

    public int getCourseCount() {
        return courseCount;
    }

    public int getExamCount() {
        return examCount;
    }

    public int getUserCount() {
        return userCount;
    }
}
