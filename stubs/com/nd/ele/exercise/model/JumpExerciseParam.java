// Stand-in for the maker's course exercise SDK (com.nd.ele.exercise), whose model package the first commit holds no
// file of and no registry serves.
package com.nd.ele.exercise.model;

import java.io.Serializable;

/**
 * What the exercise player opens with: the mode (0 smart exercise) and the sitting.
 */
public class JumpExerciseParam implements Serializable {

    private final int mode;
    private final String examId;
    private final String sessionId;
    private final String courseId;
    private String tagType;
    private String tagValue;

    public JumpExerciseParam(int mode, String examId, String sessionId, String courseId) {
        this.mode = mode;
        this.examId = examId;
        this.sessionId = sessionId;
        this.courseId = courseId;
    }

    /** A sitting of a tag's exercise (mode 1 practice, 2 test). */
    public JumpExerciseParam(int mode, String sessionId, String courseId, String tagType, String tagValue) {
        this(mode, null, sessionId, courseId);
        this.tagType = tagType;
        this.tagValue = tagValue;
    }

    public int getMode() {
        return mode;
    }

    public String getExamId() {
        return examId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getTagType() {
        return tagType;
    }

    public String getTagValue() {
        return tagValue;
    }
}
