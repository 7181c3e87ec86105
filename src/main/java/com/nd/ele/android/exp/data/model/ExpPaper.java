/*
 * Jackson model of a session's paper as one flat, ordered list of questions. Unknown fields are
 * ignored at both the paper and question levels.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The paper of a session, as the paper player pages through it: its questions in order, each with
 * its id and type (the gateway's field names are guesses, see ExpGatewayApi).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpPaper implements Serializable {

    @JsonProperty("questions")
    private List<Question> mQuestions;

    public List<Question> getQuestions() {
        return mQuestions;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Question implements Serializable {
        @JsonProperty("id")
        private String mId;
        @JsonProperty("type")
        private String mType;

        public String getId() {
            return mId;
        }

        /** The quiz type's name: brief, blank, matrixscale or survey. */
        public String getType() {
            return mType;
        }
    }
}
