/*
 * Immutable, serializable pair: the id of the answer being replied to and the row it sits at in
 * the list.
 */
package com.nd.hy.android.sdp.qa.view.model;

import java.io.Serializable;

/**
 * A new reply to an answer (the answer's row in the list).
 */
public class CreateAnswerReplyVo implements Serializable {

    private final String replyId;
    private final int index;

    public CreateAnswerReplyVo(String replyId, int index) {
        this.replyId = replyId;
        this.index = index;
    }

    public String getReplyId() {
        return replyId;
    }

    public int getIndex() {
        return index;
    }
}
