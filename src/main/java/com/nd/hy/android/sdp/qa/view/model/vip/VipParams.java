/*
 * Binds the vip badge object nested in UcUserInfo; every field, the colours included, is a raw
 * string from the service, and none is parsed here.
 */
package com.nd.hy.android.sdp.qa.view.model.vip;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A user's vip badge: an icon (type ICON) or an icon with a text on coloured ground (ICON_TEXT).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VipParams implements Serializable {

    @JsonProperty("type")
    private String type;
    @JsonProperty("icon_url")
    private String iconUrl;
    @JsonProperty("value")
    private String value;
    /**
     * The colour strings are kept exactly as sent, so whoever draws the badge has to parse them.
     */
    @JsonProperty("fg_color")
    private String fgColor;
    @JsonProperty("bg_color")
    private String bgColor;

    public String getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getValue() {
        return value;
    }

    public String getFgColor() {
        return fgColor;
    }

    public String getBgColor() {
        return bgColor;
    }
}
