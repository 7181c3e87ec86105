/*
 * Keeps the replies to a quiz for a user in table EleQAReplyCollection. total, items and
 * is_user_replyed come from JSON. user_id and QuizId have no JSON name and are set through setters
 * to key the row.
 */
package com.nd.hy.android.elearning.data.model.qa;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = "EleQAReplyCollection", id = "_id")
public class EleQAReplyCollection extends Model implements Serializable {
    @Column(name = "user_id")
    private String userId;

    @Column(name = "QuizId")
    private int quizId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getQuizId() {
        return quizId;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    /**
     * replyAmount comes from total and is stored apart from replyList, so it is not computed from
     * the list size.
     */
    @Column(name = "ReplyAmount")
    @JsonProperty("total")
    private int replyAmount;

    /**
     * The replies go into the single ReplyList column with isJsonText set, each element an
     * EleQAReply.
     */
    @Column(name = "ReplyList", isJsonText = true, element = EleQAReply.class)
    @JsonProperty("items")
    private java.util.List<EleQAReply> replyList;

    /**
     * An absent is_user_replyed reads as false.
     */
    @Column(name = "IsUserReplyed")
    @JsonProperty("is_user_replyed")
    private boolean isUserReplyed;

    public int getReplyAmount() {
        return replyAmount;
    }

    public java.util.List<EleQAReply> getReplyList() {
        return replyList;
    }

    public boolean getIsUserReplyed() {
        return isUserReplyed;
    }
}
