// Stand-in for the maker's course exercise SDK (com.nd.ele.exercise), whose model package the first commit holds no
// file of and no registry serves.
package com.nd.ele.exercise.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The score of a finished sitting.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExerciseResult implements Serializable {

    @JsonProperty("session_id")
    private String sessionId;

    @JsonProperty("total_question")
    private int totalQuestion;

    @JsonProperty("done_question")
    private int doneQuestion;

    @JsonProperty("correct_question")
    private int correctQuestion;

    public String getSessionId() {
        return sessionId;
    }

    public int getTotalQuestion() {
        return totalQuestion;
    }

    public int getDoneQuestion() {
        return doneQuestion;
    }

    public int getCorrectQuestion() {
        return correctQuestion;
    }

    public boolean isAllCorrect() {
        return correctQuestion >= totalQuestion;
    }
}
