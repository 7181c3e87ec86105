/*
 * Binds the author object nested in questions and answers; unknown keys are ignored. When keys are
 * missing, userId is 0 and the strings are null.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.sdp.qa.view.model.vip.VipParams;

import java.io.Serializable;

/**
 * Who asked or answered: the user's id, name, avatar and vip badge.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UcUserInfo implements Serializable {

    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("user_name")
    private String ucName;
    @JsonProperty("icon")
    private String icon;
    /**
     * Null when the response has no vip object for this user.
     */
    @JsonProperty("vip")
    private VipParams vip;

    public long getUserId() {
        return userId;
    }

    public String getUcName() {
        return ucName;
    }

    public String getIcon() {
        return icon;
    }

    public VipParams getVip() {
        return vip;
    }
}
