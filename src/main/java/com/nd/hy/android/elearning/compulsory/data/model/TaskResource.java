/*
 * Holds one resource of a study task, first as Jackson reads it from the server and then as a row
 * cached in a local table. The JSON keys fill the resource id, title, logo, channel and the two
 * hour counts. taskId and userId have no @JsonProperty name and are filled through their setters;
 * they are what tie a cached row to one task and one user. Unknown keys are ignored, so extra
 * server fields do not break parsing.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A resource of a study task (a training, a course): the hours the user has studied of the hours
 * it needs, and what the user studied in it last.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskResource implements Serializable {

    @JsonProperty("resource_id")
    String resourceId;
    @JsonProperty("title")
    String title;
    @JsonProperty("logo_url")
    String logoUrl;
    @JsonProperty("channel")
    String channel;
    /**
     * Both hour fields are primitive doubles, so a response without pass_hour or user_hour leaves
     * them at 0.0.
     */
    @JsonProperty("pass_hour")
    double passHour;
    @JsonProperty("user_hour")
    double userHour;
    /**
     * The two LastLearn objects live only in memory and in Java serialization.
     * TaskResource_Adapter stores none of their fields, so a row read back from the table always
     * has both null.
     */
    @JsonProperty("last_learn_resource_vo")
    private LastLearn lastLearnResourceVo;
    @JsonProperty("last_learn_cource_vo")
    private LastLearn lastLearnCourceVo;

    /** What the user studied last: its id and title. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LastLearn implements Serializable {
        /**
         * Jackson fills both fields through their annotations, whether the field is private or
         * package-visible.
         */
        @JsonProperty("id")
        private String id;
        @JsonProperty("title")
        String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public double getPassHour() {
        return passHour;
    }

    public void setPassHour(double passHour) {
        this.passHour = passHour;
    }

    public double getUserHour() {
        return userHour;
    }

    public void setUserHour(double userHour) {
        this.userHour = userHour;
    }

    public LastLearn getLastLearnResourceVo() {
        return lastLearnResourceVo;
    }

    public void setLastLearnResourceVo(LastLearn lastLearnResourceVo) {
        this.lastLearnResourceVo = lastLearnResourceVo;
    }

    public LastLearn getLastLearnCourceVo() {
        return lastLearnCourceVo;
    }

    public void setLastLearnCourceVo(LastLearn lastLearnCourceVo) {
        this.lastLearnCourceVo = lastLearnCourceVo;
    }

    /**
     * These fields are outside the JSON mapping above. They are written to the taskId and userId
     * columns, and only setters exist for them here.
     */
    String taskId;
    /**
     * A userId that is never set stays 0, and 0 is what the table then receives.
     */
    long userId;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /** The row id of the cached copy in the ForceLearning database. */
    long id;
}
