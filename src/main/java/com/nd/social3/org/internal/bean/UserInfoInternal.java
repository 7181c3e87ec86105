package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A user of the org, as the org module keeps it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfoInternal {

    @JsonProperty("uid")
    private long mUid;

    @JsonProperty("nick_name")
    private String mNickName;

    public long getUid() {
        return mUid;
    }

    public String getNickName() {
        return mNickName;
    }
}
