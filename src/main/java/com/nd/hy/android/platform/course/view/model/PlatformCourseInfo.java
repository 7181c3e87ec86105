/*
 * Plain data holder: Jackson fills the annotated fields, ignoring unknown keys, and
 * StudyContentFragment receives it as a Serializable argument; the setters let callers build one
 * by hand.
 */
package com.nd.hy.android.platform.course.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * The course the platform studies: its id, title, cover and the caller's extra data. It travels in
 * bundles (Serializable) and as JSON (Jackson).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlatformCourseInfo implements Serializable {

    @JsonProperty
    private String courseId;

    @JsonProperty
    private String title;

    @JsonProperty
    private String imageUrl;

    /**
     * Whether the course must be studied (a required course) rather than being optional.
     */
    @JsonProperty
    private boolean required;

    /**
     * Starts as an empty ExtendData, so getExData is non-null for a new object, though
     * setExData(null) or a JSON null can still make it null; ExtendData must be Serializable too,
     * or serializing the course fails.
     */
    @JsonProperty
    private ExtendData exData = new ExtendData();

    public PlatformCourseInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public ExtendData getExData() {
        return exData;
    }

    public void setExData(ExtendData exData) {
        this.exData = exData;
    }
}
