/*
 * Carries the previous answer to one question, bound by Jackson from question_id and last_result.
 * A missing question_id leaves the primitive at 0, and there are no setters.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class LastAnswer {
    @JsonProperty("question_id")
    private int questionId; // 题目id
    @JsonProperty("last_result")
    private String lastResult; // 上次作答结果，生面对应的选项id列表，逗号分隔

    public LastAnswer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getLastResult() {
        return lastResult;
    }
}
