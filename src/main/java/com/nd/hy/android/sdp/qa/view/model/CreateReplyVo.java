/*
 * Carries the id of the question a new answer belongs to, so the answer dialog can send it to the
 * service.
 */
package com.nd.hy.android.sdp.qa.view.model;

import java.io.Serializable;

/**
 * A new answer to a question.
 */
public class CreateReplyVo implements Serializable {

    private String questionId;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
