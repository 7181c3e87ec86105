/*
 * Jackson model of one list entry, read through getters; extra server fields are ignored.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One exam or exercise of a list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamInfo implements Serializable {

    @JsonProperty("id")
    private String id;

    /**
     * Null when the entry has no title.
     */
    @JsonProperty("title")
    private String title;

    /** Where the paper lives; 4 is a QTI paper. */
    @JsonProperty("paper_location")
    private int paperLocation;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Reads 0 when paper_location is missing, because the field is a primitive int.
     */
    public int getPaperLocation() {
        return paperLocation;
    }
}
