/*
 * Maps one reply's JSON keys onto differently named fields, all kept as the strings sent. Nothing
 * is parsed or converted here, including the reply time.
 */
package com.nd.hy.android.elearning.data.model.qa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One reply to a question, as the server sends it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleQAReply implements Serializable {
    @JsonProperty("id")
    private String id;

    /**
     * The key real_name holds the owner's name, trainee_logo the avatar address, user_type the
     * replier type and content the description text.
     */
    @JsonProperty("real_name")
    private String ownerName;

    @JsonProperty("trainee_logo")
    private String avatarURL;

    @JsonProperty("user_type")
    private String replyerType;

    @JsonProperty("content")
    private String description;

    /**
     * create_time_for_native is kept as a raw string with no Date parsing.
     */
    @JsonProperty("create_time_for_native")
    private String uniformRepliedDate;

    public String getId() {
        return id;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public String getReplyerType() {
        return replyerType;
    }

    public String getDescription() {
        return description;
    }

    public String getUniformRepliedDate() {
        return uniformRepliedDate;
    }
}
