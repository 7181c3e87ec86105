/*
 * Groups the Jackson-bound types that describe a question as the Q&A service returns it.
 * QuestionItem is the question itself and nests UcUserInfo for the asker, BizDataBean for where it
 * was asked and a list of AttachImage pictures. Each nested type ignores unknown JSON keys, so
 * extra service fields don't make parsing fail. Only the follow state, the accepted answer and the
 * list row have setters, so these can be changed in place after an action without a reload.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Questions of the Q&A service.
 */
public class QuestionList {

    /** A question: who asked it, where, its text, pictures, answer and follow counts. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class QuestionItem implements Serializable {
        @JsonProperty("question_id")
        private String questionId;
        /**
         * Asker's numeric id; because the field is a primitive long, it stays 0 when the key is
         * absent.
         */
        @JsonProperty("uid")
        private long uid;
        @JsonProperty("user_info")
        private UcUserInfo userInfo;
        @JsonProperty("title")
        private String title;
        @JsonProperty("content")
        private String content;
        @JsonProperty("create_time")
        private String createTime;
        @JsonProperty("from")
        private String from;
        @JsonProperty("biz_data")
        private BizDataBean bizDataBean;
        /**
         * Answer count as sent by the service; it has no setter, so it changes only when the
         * question is parsed again.
         */
        @JsonProperty("reply_count")
        private int replyCount;
        /**
         * Follow count; the setter lets a caller adjust it in place instead of refetching the
         * question.
         */
        @JsonProperty("follow_count")
        private int follow_count;
        @JsonProperty("is_current_user_follow")
        private boolean is_current_user_follow;
        /**
         * Id of the accepted answer, null when the key is absent; the setter lets it change in
         * place when acceptance changes.
         */
        @JsonProperty("accepted_answer_id")
        private String acceptedAnswerId;
        @JsonProperty("custom_type")
        private String customType;
        @JsonProperty("custom_id")
        private String customId;
        @JsonProperty("target_id")
        private String targetId;
        @JsonProperty("biz_view")
        private String bizView;
        /**
         * Null when the response has no attach_images key, so callers that iterate it must check
         * first.
         */
        @JsonProperty("attach_images")
        private List<AttachImage> attachImageUrls;
        /** Its row in the list it was opened from. */
        private int index;

        public String getQuestionId() {
            return questionId;
        }

        public long getUid() {
            return uid;
        }

        public UcUserInfo getUserInfo() {
            return userInfo;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFrom() {
            return from;
        }

        public BizDataBean getBizDataBean() {
            return bizDataBean;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public int getFollow_count() {
            return follow_count;
        }

        public void setFollow_count(int follow_count) {
            this.follow_count = follow_count;
        }

        public boolean is_current_user_follow() {
            return is_current_user_follow;
        }

        public void setIs_current_user_follow(boolean is_current_user_follow) {
            this.is_current_user_follow = is_current_user_follow;
        }

        public String getAcceptedAnswerId() {
            return acceptedAnswerId;
        }

        public void setAcceptedAnswerId(String acceptedAnswerId) {
            this.acceptedAnswerId = acceptedAnswerId;
        }

        public String getCustomType() {
            return customType;
        }

        public String getCustomId() {
            return customId;
        }

        public String getTargetId() {
            return targetId;
        }

        public String getBizView() {
            return bizView;
        }

        public List<AttachImage> getAttachImageUrls() {
            return attachImageUrls;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    /** A picture of a question. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AttachImage implements Serializable {
        @JsonProperty("resource_path")
        private String resourcePath;

        public String getResourcePath() {
            return resourcePath;
        }
    }

    /** Where in a resource the question was asked: the resource and the place in it. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BizDataBean implements Serializable {
        /**
         * Both strings are kept exactly as sent and are null when their keys are missing.
         */
        @JsonProperty("resource_name")
        private String resourceName;
        @JsonProperty("location")
        private String location;

        public String getResourceName() {
            return resourceName;
        }

        public String getLocation() {
            return location;
        }
    }
}
