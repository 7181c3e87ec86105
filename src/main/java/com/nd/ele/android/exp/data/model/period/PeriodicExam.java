/*
 * Jackson model of a periodic exam's settings, as read-only fields. Times are kept as the server's
 * strings and are not parsed here, and unknown fields are ignored.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A periodic exam. Its context id says where it comes from ("online_exam:id", "offline_exam:id"
 * or none for a periodic exam of its own).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PeriodicExam implements Serializable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("enable")
    private boolean enable;
    @JsonProperty("end_time")
    private String endTime;
    @JsonProperty("context_id")
    private String contextId;
    @JsonProperty("description")
    private String description;
    /** How often a user may take the exam; -1: unlimited. */
    @JsonProperty("chance")
    private int chance;
    @JsonProperty("next_session_start_time")
    private String nextSessionStartTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getContextId() {
        return contextId;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns -1 for unlimited, so code counting the remaining tries must test for it before
     * subtracting.
     */
    public int getChance() {
        return chance;
    }

    public String getNextSessionStartTime() {
        return nextSessionStartTime;
    }
}
