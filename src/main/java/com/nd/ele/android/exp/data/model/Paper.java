/*
 * Jackson model of a paper split into parts. Questions are reached only through each part's id
 * list, so a question's place in the paper is given by its part and its index in that part's list.
 * Unknown fields are ignored.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.io.Serializable;

/**
 * A paper: its id and its parts, each with the ids of its questions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Paper implements Serializable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("parts")
    private List<Part> parts;

    public String getId() {
        return id;
    }

    public List<Part> getParts() {
        return parts;
    }

    /** A part of the paper: its title and the ids of its questions in order. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Part implements Serializable {
        @JsonProperty("title")
        private String title;
        @JsonProperty("question_ids")
        private List<String> questionIds;

        public String getTitle() {
            return title;
        }

        public List<String> getQuestionIds() {
            return questionIds;
        }
    }
}
