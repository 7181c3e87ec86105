/*
 * Adds the top-level update_time field to BaseListEntity, kept as the raw string the server sends
 * and null when the key is absent.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A page of a study ranking, with the time the server last computed it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyRankEntity<T> extends BaseListEntity<T> {

    @JsonProperty("update_time")
    private String updateTime;

    public String getUpdateTime() {
        return updateTime;
    }
}
