/*
 * Holds what the reply dialog and the edit-or-delete menu need about one existing answer: the id
 * to update or delete, the text to prefill, its question and its row in the list.
 */
package com.nd.hy.android.sdp.qa.view.model;

import java.io.Serializable;

/**
 * An answer of the user to change or delete, with its row in the list.
 */
public class EditReplyVo implements Serializable {

    private String replyId;
    private String content;
    private String questionId;
    /**
     * Row in the answer list; the delete event posts this whole object, so a listener can get the
     * row from it.
     */
    private int index;

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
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

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
