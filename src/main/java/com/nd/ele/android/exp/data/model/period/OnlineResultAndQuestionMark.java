/*
 * Jackson model combining an online session's analysis flag, its paper and the marks of its
 * questions. Each mark carries its own question id, so marks are matched to the paper's question
 * ids by id rather than by list position. Unknown fields are ignored.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.UserQuestionMark;

import java.util.List;
import java.io.Serializable;

/**
 * A session of an online exam with its paper and the marks of its questions, and whether its analysis may be seen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OnlineResultAndQuestionMark implements Serializable {
    @JsonProperty("can_analysis")
    private boolean canAnalysis;
    @JsonProperty("paper")
    private Paper paper;
    @JsonProperty("user_question_marks")
    private List<UserQuestionMark> userQuestionMarks;

    public boolean isCanAnalysis() {
        return canAnalysis;
    }

    public Paper getPaper() {
        return paper;
    }

    public List<UserQuestionMark> getUserQuestionMarks() {
        return userQuestionMarks;
    }
}
