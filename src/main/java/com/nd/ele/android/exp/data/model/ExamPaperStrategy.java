/*
 * Built on the client and sent to the gateway, so it has a constructor but no getters. Jackson
 * writes the two private fields under their JsonProperty names.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * How the exam gateway picks the paper of a new session: the strategy type (0: the given paper) and
 * the paper's id. The JSON names are this data layer's guess.
 */
public class ExamPaperStrategy implements Serializable {
    @JsonProperty("type")
    private int type;
    @JsonProperty("paper_id")
    private String paperId;

    public ExamPaperStrategy(int type, String paperId) {
        this.type = type;
        this.paperId = paperId;
    }
}
