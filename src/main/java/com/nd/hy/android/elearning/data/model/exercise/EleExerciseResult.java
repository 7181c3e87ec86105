/*
 * Keeps the user's status for one exercise of a course unit. status is read from the JSON key
 * status. userId, courseId, unitId and type have no JSON name and are set through setters to key
 * the row in table EleExerciseResult. status has a setter too, so a caller can change the stored
 * state locally and save it.
 */
package com.nd.hy.android.elearning.data.model.exercise;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = "EleExerciseResult", id = "_id")
public class EleExerciseResult extends Model implements Serializable {
    @Column(name = "userId")
    private Long userId;

    @Column(name = "courseId")
    private String courseId;

    @Column(name = "unitId")
    private String unitId;

    @Column(name = "type")
    private int type;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The user's state of this exercise (0 not started). */
    @Column(name = "status")
    @JsonProperty("status")
    private int status;

    /**
     * An absent status key leaves the int at 0.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
