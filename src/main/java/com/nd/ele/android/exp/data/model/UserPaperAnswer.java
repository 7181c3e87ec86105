/*
 * Jackson model of an answer paper reduced to its id. Every other field of the gateway's answer is
 * ignored, and the id is null if absent.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A user's answer paper of a session: its id, which the answers and the hand-in name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPaperAnswer implements Serializable {

    @JsonProperty("id")
    private String mId;

    public String getId() {
        return mId;
    }
}
