/*
 * Maps a user portrait from JSON: origin is the full Photo record the portrait came from, and
 * small is the reduced Image to display. Unknown keys are skipped, and either field stays null
 * when its key is absent.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A user portrait: the photo it was cut from and the small image.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Portrait implements Serializable {

    @JsonProperty("origin")
    private Photo origin;

    @JsonProperty("small")
    private Image small;

    public Photo getOrigin() {
        return origin;
    }

    public void setOrigin(Photo origin) {
        this.origin = origin;
    }

    public Image getSmall() {
        return small;
    }

    public void setSmall(Image small) {
        this.small = small;
    }
}
