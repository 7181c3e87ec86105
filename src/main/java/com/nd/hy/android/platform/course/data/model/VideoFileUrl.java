/*
 * Read-only model that Jackson fills from the answer of the video urls request, one object per
 * file of the video.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * The play addresses of one file of a video (one type and quality), filled by Jackson from JSON.
 */
public class VideoFileUrl {

    public VideoFileUrl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Integer rather than int, so a key missing from the JSON leaves null instead of 0; the same
     * holds for quality.
     */
    @JsonProperty
    private Integer type;

    @JsonProperty
    private Integer quality;

    @JsonProperty
    private List<String> urls;

    public Integer getType() {
        return type;
    }

    public Integer getQuality() {
        return quality;
    }

    public List<String> getUrls() {
        return urls;
    }
}
