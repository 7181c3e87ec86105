/*
 * Holds the type of one content piece. It has no polymorphic mapping, so wherever a list is
 * declared with this class, each item stays this class and keeps only its type.
 */
package com.nd.android.im.remind.sdk.basicService.data.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One piece of an alarm's content, of a type (text, image, link ...).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseAlarmContent implements Serializable {
    @JsonProperty("type")
    protected String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
