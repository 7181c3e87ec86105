/*
 * Adds one top-level JSON field, week_is_finish, read as an int, to BaseListEntity. Unknown keys
 * are ignored, and the field stays 0 when the server omits it.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A page of a task's study log, with whether this week's task is finished (1) or not (0).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyLogEntity<T> extends BaseListEntity<T> {

    @JsonProperty("week_is_finish")
    private int weekIsFinish;

    public int getWeekIsFinish() {
        return weekIsFinish;
    }
}
