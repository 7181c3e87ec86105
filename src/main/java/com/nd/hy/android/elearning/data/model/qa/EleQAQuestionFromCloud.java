/*
 * Holds one question as Jackson parses it from the server; the Java field names differ from the
 * JSON keys, which are given in each @JsonProperty. Besides plain getters and setters, it derives
 * a date from uniformCreatedTime and returns an empty chapter name in place of null.
 * EleQAListFromCloud groups these questions by the first seven characters of uniformCreatedTime.
 */
package com.nd.hy.android.elearning.data.model.qa;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class EleQAQuestionFromCloud implements Serializable {
    /**
     * Server id, matched by EleQAListFromCloud.getQuestionById.
     */
    @JsonProperty("id")
    private int id;

    @JsonProperty("real_name")
    private String ownerName;

    @JsonProperty("user_id")
    private String ownerId;

    @JsonProperty("trainee_logo")
    private String avatarURL;

    @JsonProperty("user_type")
    private String questionerType;

    @JsonProperty("content")
    private String description;

    @JsonProperty("reply_status")
    private int replyStatus;

    /**
     * Grouping and date extraction in this package read uniformCreatedTime, not this field.
     */
    @JsonProperty("create_time")
    private String relativeCreatedTime;

    /**
     * Must be at least ten characters long for getUniformCreatedDate and at least seven for month
     * grouping; a null value makes both throw.
     */
    @JsonProperty("create_time_for_native")
    private String uniformCreatedTime;

    @JsonProperty("catalog_id")
    private int belongedChapterId;

    @JsonProperty("catalog_title")
    private String belongedChapterName;

    @JsonProperty("course_title")
    private String courseName;

    @JsonProperty("reply_count")
    private int replyAmount;

    @JsonProperty("empiric")
    private int rewardedExperience;

    public int getId() {
        return id;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public String getDescription() {
        return description;
    }

    public int getReplyStatus() {
        return replyStatus;
    }

    public String getRelativeCreatedTime() {
        return relativeCreatedTime;
    }

    public String getUniformCreatedTime() {
        return uniformCreatedTime;
    }

    public int getBelongedChapterId() {
        return belongedChapterId;
    }

    /**
     * Returns "" instead of null, so callers can use the result without a null check.
     */
    public String getBelongedChapterName() {
        return (belongedChapterName != null) ? belongedChapterName : "";
    }

    public String getCourseName() {
        return courseName;
    }

    public int getReplyAmount() {
        return replyAmount;
    }

    public int getRewardedExperience() {
        return rewardedExperience;
    }

    /**
     * First ten characters of uniformCreatedTime; throws StringIndexOutOfBoundsException when it
     * is shorter and NullPointerException when it is null.
     */
    public String getUniformCreatedDate() {
        return uniformCreatedTime.substring(0, 10);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setReplyStatus(int replyStatus) {
        this.replyStatus = replyStatus;
    }

    public void setRelativeCreatedTime(String relativeCreatedTime) {
        this.relativeCreatedTime = relativeCreatedTime;
    }

    public void setUniformCreatedTime(String uniformCreatedTime) {
        this.uniformCreatedTime = uniformCreatedTime;
    }

    public void setBelongedChapterId(int belongedChapterId) {
        this.belongedChapterId = belongedChapterId;
    }

    public void setBelongedChapterName(String belongedChapterName) {
        this.belongedChapterName = belongedChapterName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setReplyAmount(int replyAmount) {
        this.replyAmount = replyAmount;
    }

    public void setRewardedExperience(int rewardedExperience) {
        this.rewardedExperience = rewardedExperience;
    }
    public String getQuestionerType() {
        return questionerType;
    }

    public void setQuestionerType(String questionerType) {
        this.questionerType = questionerType;
    }
}
