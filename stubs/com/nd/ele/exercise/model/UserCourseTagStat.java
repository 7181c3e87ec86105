// Stand-in for the maker's course exercise SDK (com.nd.ele.exercise), whose model package the first commit holds no
// file of and no registry serves.
package com.nd.ele.exercise.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A user's question counts under one tag (course, catalogue or knowledge point) of a course.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserCourseTagStat implements Serializable {

    @JsonProperty("question_count")
    private int questionCount;

    @JsonProperty("done_question_count")
    private int doneQuestionCount;

    @JsonProperty("right_question_count")
    private int rightQuestionCount;

    @JsonProperty("wrong_question_count")
    private int wrongQuestionCount;

    @JsonProperty("last_exercise_info")
    private ExerciseInfo lastExerciseInfo;

    public int getQuestionCount() {
        return questionCount;
    }

    public int getDoneQuestionCount() {
        return doneQuestionCount;
    }

    public int getRightQuestionCount() {
        return rightQuestionCount;
    }

    public int getWrongQuestionCount() {
        return wrongQuestionCount;
    }

    /** The user's latest sitting under the tag, or null. */
    public ExerciseInfo getLastExerciseInfo() {
        return lastExerciseInfo;
    }
}
