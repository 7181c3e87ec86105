/*
 * Maps one like of a photo from JSON: the author as a string and the time it was made, kept as the
 * server's text. ResultGetPraise carries a page of these, and unknown keys are skipped.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One like of a photo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Praise implements Serializable {

    @JsonProperty("author")
    private String author;

    @JsonProperty("create_time")
    private String createTime;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
