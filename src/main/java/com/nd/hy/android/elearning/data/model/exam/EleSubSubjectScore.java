/*
 * Carries a sub-subject's title, score and comment read from JSON; it extends no Model, so it has
 * no table of its own.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EleSubSubjectScore implements Serializable {

    @JsonProperty("title")
    private String title;

    /**
     * The score stays text as sent, so a caller must parse it before any arithmetic.
     */
    @JsonProperty("score")
    private String score;

    @JsonProperty("comment")
    private String comment;

    public String getTitle() {
        return title;
    }

    public String getScore() {
        return score;
    }

    public String getComment() {
        return comment;
    }
}
