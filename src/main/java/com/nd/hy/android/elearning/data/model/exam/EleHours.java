/*
 * Describes the course hours linked to an exam, read from JSON: a course id and type, the hours
 * the course carries, the hours already learned, and a title. It is a plain Serializable bean with
 * no database mapping. Each accessor reads or writes one field without checks.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

/**
 * 考试学时信息
 */
public class EleHours implements Serializable{

    @JsonProperty("course_id")
    private int courseId;

    /**
     * A float, so fractional values such as 1.5 hours are kept as they are.
     */
    @JsonProperty("course_hours")
    private float courseHours;

    /**
     * Kept apart from courseHours. Nothing here compares the two or caps learnHours at
     * courseHours.
     */
    @JsonProperty("learn_hours")
    private float learnHours;

    @JsonProperty("use_title")
    private String useTitle;

    @JsonProperty("course_type")
    private int courseType;

    public EleHours() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUseTitle() {
        return useTitle;
    }

    /**
     * The setter is named setUseTile while the getter is getUseTitle, so callers and any
     * bean-based mapping must use these exact names.
     */
    public void setUseTile(String useTile) {
        this.useTitle = useTile;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public float getCourseHours() {
        return courseHours;
    }

    public void setCourseHours(float courseHours) {
        this.courseHours = courseHours;
    }

    public float getLearnHours() {
        return learnHours;
    }

    public void setLearnHours(float learnHours) {
        this.learnHours = learnHours;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

}
