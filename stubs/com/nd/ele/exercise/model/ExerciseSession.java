// Stand-in for the maker's course exercise SDK (com.nd.ele.exercise), whose model package the first commit holds no
// file of and no registry serves.
package com.nd.ele.exercise.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An exercise sitting the service created.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExerciseSession implements Serializable {

    @JsonProperty("exam_id")
    private String examId;

    @JsonProperty("session_id")
    private String sessionId;

    public String getExamId() {
        return examId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
