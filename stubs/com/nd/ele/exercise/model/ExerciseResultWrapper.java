// Stand-in for the maker's course exercise SDK (com.nd.ele.exercise), whose model package the first commit holds no
// file of and no registry serves.
package com.nd.ele.exercise.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A sitting's score and the tag to learn next (null when there is none).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExerciseResultWrapper implements Serializable {

    @JsonProperty("exercise_result")
    private ExerciseResult exerciseResult;

    @JsonProperty("next_course_tag")
    private CourseTag nextCourseTag;

    public ExerciseResult getExerciseResult() {
        return exerciseResult;
    }

    public CourseTag getNextCourseTag() {
        return nextCourseTag;
    }
}
