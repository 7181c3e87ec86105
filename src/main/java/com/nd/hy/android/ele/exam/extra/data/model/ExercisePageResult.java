/*
 * Jackson model of one /v1/exercises page, reusing ExamInfo for each exercise.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's exercises.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExercisePageResult implements Serializable {

    @JsonProperty("items")
    private List<ExamInfo> items;

    /**
     * Null when items is absent; an empty page gives an empty list.
     */
    public List<ExamInfo> getItems() {
        return items;
    }
}
