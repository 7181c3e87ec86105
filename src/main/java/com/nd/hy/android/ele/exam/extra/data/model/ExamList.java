/*
 * Jackson model of the /v1/exams answer, wrapping the entries under items.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The exams open to the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamList implements Serializable {

    @JsonProperty("items")
    private List<ExamInfo> items;

    /**
     * Null, not an empty list, when the answer has no items field.
     */
    public List<ExamInfo> getItems() {
        return items;
    }
}
