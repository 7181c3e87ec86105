/*
 * Serializable carrier of a question's text while it is written. Title and content stay mutable,
 * while questionId and index are fixed at construction.
 */
package com.nd.hy.android.sdp.qa.view.model;

import java.io.Serializable;

/**
 * A question as the user writes it (a new one, or one to change: its id and row).
 */
public class CreateQuestionVo implements Serializable {

    private String title;
    private String content;
    /**
     * Identifies the question being changed; it cannot change after construction.
     */
    private final String questionId;
    /**
     * The question's row in the list, fixed for the object's life.
     */
    private final int index;

    public CreateQuestionVo(String title, String content, String questionId, int index) {
        this.title = title;
        this.content = content;
        this.questionId = questionId;
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getIndex() {
        return index;
    }
}
