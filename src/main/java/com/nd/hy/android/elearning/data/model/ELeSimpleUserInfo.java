/*
 * Read-only Jackson model of a user with id, name and avatar. It has getters only, so its values
 * come from JSON through the annotated fields.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A user as lists of people show one: id, display name and avatar address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ELeSimpleUserInfo implements Serializable {

    /**
     * JSON key user_id, held as text; an absent key leaves it null.
     */
    @JsonProperty("user_id")
    private String userId;

    @JsonProperty("user_name")
    private String userName;

    @JsonProperty("user_logo")
    private String userLogo;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserLogo() {
        return userLogo;
    }
}
