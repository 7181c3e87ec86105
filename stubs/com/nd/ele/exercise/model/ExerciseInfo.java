// Stand-in for the maker's course exercise SDK (com.nd.ele.exercise), whose model package the first commit holds no
// file of and no registry serves.
package com.nd.ele.exercise.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A sitting of an exercise and its state (see ExerciseMapUtil).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExerciseInfo implements Serializable {

    @JsonProperty("session_id")
    private String sessionId;

    @JsonProperty("status")
    private int status;

    public String getSessionId() {
        return sessionId;
    }

    public int getStatus() {
        return status;
    }
}
