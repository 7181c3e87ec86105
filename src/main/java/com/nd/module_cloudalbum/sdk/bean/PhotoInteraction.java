/*
 * Carries one photo's interaction counts as Jackson maps them from the JSON keys comment, like,
 * download and liked, skipping keys it does not know. A key the server leaves out keeps its Java
 * default of 0, so a missing liked reads as not liked. PhotoExt holds one of these, and
 * ResultPatchPhotoInteractions returns a list of them.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A photo's counts of comments, likes and downloads.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotoInteraction implements Serializable {

    @JsonProperty("comment")
    private long comment;

    @JsonProperty("like")
    private long like;

    @JsonProperty("download")
    private long download;

    @JsonProperty("liked")
    private int liked;

    public long getComment() {
        return comment;
    }

    public void setComment(long comment) {
        this.comment = comment;
    }

    public long getLike() {
        return like;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public long getDownload() {
        return download;
    }

    public void setDownload(long download) {
        this.download = download;
    }

    /** 1 when the current user likes the photo, else 0. */
    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }
}
