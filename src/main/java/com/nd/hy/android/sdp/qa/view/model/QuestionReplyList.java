/*
 * Maps one page of answers or replies from the service. total is the full count, while items holds
 * only this page, so total can exceed getReplyList().size(). Each ReplyItem nests a UcUserInfo for
 * its author and keeps like and reply counts that callers can change in place.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the answers of a question (or of the replies to an answer), with their total.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionReplyList {

    @JsonProperty("total")
    private int total;
    /**
     * Null when the response has no items key; AnswerReplyListActivity checks for this before
     * reading.
     */
    @JsonProperty("items")
    private List<ReplyItem> replyList;

    public int getTotal() {
        return total;
    }

    public List<ReplyItem> getReplyList() {
        return replyList;
    }

    /** An answer: who gave it, its text, whether it is the accepted one, its likes and replies. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ReplyItem implements Serializable {
        @JsonProperty("reply_id")
        private String replyId;
        @JsonProperty("question_id")
        private String questionId;
        @JsonProperty("uid")
        private long uid;
        @JsonProperty("user_info")
        private UcUserInfo userInfo;
        @JsonProperty("content")
        private String content;
        /**
         * Integer flag from the service; isAnswerAccepted() counts only 1 as accepted.
         */
        @JsonProperty("accepted")
        private int accepted;
        @JsonProperty("like_count")
        private int like_count;
        @JsonProperty("is_current_user_like")
        private boolean is_current_user_like;
        @JsonProperty("reply_count")
        private int reply_count;
        /** Its row in the list. */
        private int index;

        public String getReplyId() {
            return replyId;
        }

        public String getQuestionId() {
            return questionId;
        }

        public long getUid() {
            return uid;
        }

        public UcUserInfo getUserInfo() {
            return userInfo;
        }

        public String getContent() {
            return content;
        }

        /** 1 when the asker accepted this answer. */
        public int getAccepted() {
            return accepted;
        }

        /**
         * Any value other than 1, such as 0 or 2, reads as not accepted;
         * QuestionDetailIntermediary uses this for the badge and for the adopt label.
         */
        public boolean isAnswerAccepted() {
            return accepted == 1;
        }

        public int getLike_count() {
            return like_count;
        }

        /**
         * This setter and the like-state setter let a caller change the row in place without
         * reloading the page.
         */
        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public boolean is_current_user_like() {
            return is_current_user_like;
        }

        public void setIs_current_user_like(boolean is_current_user_like) {
            this.is_current_user_like = is_current_user_like;
        }

        public int getReply_count() {
            return reply_count;
        }

        public void setReply_count(int reply_count) {
            this.reply_count = reply_count;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
