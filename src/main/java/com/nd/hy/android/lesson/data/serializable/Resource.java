/*
 * Holds one string decoded by Jackson; it is null when live_end_time is missing and is never
 * parsed here.
 */
package com.nd.hy.android.lesson.data.serializable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The data of a course resource: when its live session ends (ISO time).
 */
public class Resource implements Serializable {

    @JsonProperty("live_end_time")
    private String liveEndTime;

    public String getLiveEndTime() {
        return liveEndTime;
    }
}
