/*
 * Jackson model of one question's mark, linking a question id to a raw status integer. The status
 * is passed through unchanged, and unknown fields are ignored.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The mark of one question of a user's session: its status (as QuestionMarkInfo's).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserQuestionMark implements Serializable {
    @JsonProperty("question_id")
    private String questionId;
    @JsonProperty("status")
    private int status;

    public String getQuestionId() {
        return questionId;
    }

    public int getStatus() {
        return status;
    }
}
