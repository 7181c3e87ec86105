/*
 * Holds one subtitle track of a video: Jackson writes the three annotated fields straight from
 * JSON, and the class only offers getters, so the rest of the code can only read it.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * One subtitle of a video, filled by Jackson from JSON.
 */
public class SubtitleItem {

    public SubtitleItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty
    private boolean isDefault;

    @JsonProperty
    private String title;

    @JsonProperty
    private String url;

    public boolean isDefault() {
        return isDefault;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
