/*
 * Jackson bean for one photo comment. Unknown JSON fields are skipped, and because it is
 * Serializable it can travel in intents and bundles.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A comment on a photo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Comment implements Serializable {

    @JsonProperty("comment_id")
    private String commentId;

    /**
     * Kept as the service sends it; nothing here resolves it to a user.
     */
    @JsonProperty("author")
    private String author;

    /**
     * The comment's text.
     */
    @JsonProperty("description")
    private String description;

    /**
     * Kept as text; nothing here parses the time.
     */
    @JsonProperty("create_time")
    private String createTime;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
