package com.nd.android.weiboui.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A microblog as the weibo screens use it: the post's id with its author filled in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MicroblogInfoExt implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("user")
    private MicroblogUser user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MicroblogUser getUser() {
        return user;
    }

    public void setUser(MicroblogUser user) {
        this.user = user;
    }
}
