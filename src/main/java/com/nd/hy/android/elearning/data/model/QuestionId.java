/*
 * Holds a list of integer question ids from question_ids and an integer from question_in_time,
 * both filled by Jackson.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.util.List;

public class QuestionId {

    @JsonProperty("question_ids")
    private List<Integer> questionIds;

    /**
     * Primitive int, so a missing question_in_time reads as 0 rather than null.
     */
    @JsonProperty("question_in_time")
    private int questionIdTime;

    public QuestionId() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getQuestionIdTime() {
        return questionIdTime;
    }

    public List<Integer> getQuestionIds() {
        return questionIds;
    }
}
