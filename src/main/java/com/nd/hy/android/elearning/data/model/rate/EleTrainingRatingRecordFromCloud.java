/*
 * One user's rating as sent in a rating list: who rated, the rating's own id, the star value, its
 * creation time and its text, each mapped from a snake_case JSON key. It is not a table row;
 * EleTrainingRatingListFromCloud keeps a list of these in one JSON text column.
 */
package com.nd.hy.android.elearning.data.model.rate;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

public class EleTrainingRatingRecordFromCloud implements Serializable {

    @JsonProperty("user_id")
    private String userId;

    @JsonProperty("user_name")
    private String userName;

    @JsonProperty("user_logo")
    private String avatarURL;

    /**
     * The id key identifies the rating itself, separate from userId, which names the rater.
     */
    @JsonProperty("id")
    private String uuid;

    /**
     * The star count; it stays 0 when the key is absent.
     */
    @JsonProperty("star")
    private int ratingValue;

    /**
     * Kept as the raw string from the response; nothing here parses it into a date.
     */
    @JsonProperty("create_time")
    private String createdTime;

    @JsonProperty("content")
    private String ratingContent;

    public EleTrainingRatingRecordFromCloud() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Getters return fields as they are, so any absent key comes back as null.
     */
    public String getUserName() {
        return userName;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public int getRatingValue() {
        return ratingValue;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getRatingContent() {
        return ratingContent;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public void setRatingValue(int ratingValue) {
        this.ratingValue = ratingValue;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setRatingContent(String ratingContent) {
        this.ratingContent = ratingContent;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
