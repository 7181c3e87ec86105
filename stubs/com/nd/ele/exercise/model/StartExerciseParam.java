// Stand-in for the maker's course exercise SDK (com.nd.ele.exercise), whose model package the first commit holds no
// file of and no registry serves.
package com.nd.ele.exercise.model;

import java.io.Serializable;

/**
 * What the start screen opens with: the course, the tag (catalogue or knowledge point) and its title.
 */
public class StartExerciseParam implements Serializable {

    private final String title;
    private final String courseId;
    private final String tagType;
    private final String tagValue;

    public StartExerciseParam(String title, String courseId, String tagType, String tagValue) {
        this.title = title;
        this.courseId = courseId;
        this.tagType = tagType;
        this.tagValue = tagValue;
    }

    public String getTitle() {
        return title;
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

    @Override
    public String toString() {
        return "StartExerciseParam{title=" + title + ", courseId=" + courseId + ", tagType=" + tagType
                + ", tagValue=" + tagValue + "}";
    }
}
