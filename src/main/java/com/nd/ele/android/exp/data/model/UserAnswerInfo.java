/*
 * Jackson model of one handed-in answer. Getter auto-detection is off, so only the two annotated
 * fields are written and read, and the getters add no JSON properties of their own. The
 * no-argument constructor lets Jackson build an instance when reading.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The user's answer to one question of the paper, as handed in: the question's id and the answer
 * content (the problem core's answer string).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
public class UserAnswerInfo implements Serializable {

    @JsonProperty("question_id")
    private String mQuestionId;
    @JsonProperty("answer")
    private String mAnswer;

    public UserAnswerInfo() {
    }

    public UserAnswerInfo(String questionId, String answer) {
        mQuestionId = questionId;
        mAnswer = answer;
    }

    public String getQuestionId() {
        return mQuestionId;
    }

    public String getAnswer() {
        return mAnswer;
    }
}
