/*
 * Read-only Jackson mapping of display_name and icon. Extra keys are ignored, and any absent key
 * leaves its field null.
 */
package com.nd.ele.android.note.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * How the current user is shown: the name and the avatar url.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UcUserDisplayFacade implements Serializable {
    @JsonProperty("display_name")
    private String displayName;
    @JsonProperty("icon")
    private String icon;

    public String getDisplayName() {
        return displayName;
    }

    public String getIcon() {
        return icon;
    }
}
