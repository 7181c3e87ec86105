/*
 * Holds, per user, the course that was studied last and the target it belongs to, as a local
 * ActiveAndroid row. None of its fields carry JSON bindings, so it is filled through setters
 * rather than parsed from a reply. user_id keys the row to a user; courseId, targetId and
 * targetType together say which course in which target was opened last.
 */
package com.nd.hy.android.elearning.data.model.course;

import com.activeandroid.annotation.Table;
import com.activeandroid.annotation.Column;
import com.activeandroid.Model;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * The course a user studied last (cached per user), so the Q&A screens can open on it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = "EleLastLearnCourseMessage", id = "_id")
public class EleLastLearnCourseMessage extends Model implements Serializable {
    @Column(name = "user_id")
    private String userId;

    @Column(name = "courseId")
    private String courseId;

    /**
     * targetId and targetType are free text; nothing here checks them against each other.
     */
    @Column(name = "targetId")
    private String targetId;

    @Column(name = "targetType")
    private String targetType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }
}
