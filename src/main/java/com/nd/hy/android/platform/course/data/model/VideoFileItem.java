/*
 * Jackson-bound description of one media file variant: type code, quality, audio track index,
 * title, language and duration. Three int constants name the type codes 1, 2 and 3. The field
 * itself is a free Integer, and no setter restricts it to those codes.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class VideoFileItem {

    //资源类型
    public static final int TYPE_FLASH = 1;

    public static final int TYPE_MP4 = 2;

    public static final int TYPE_MP3 = 3;

    public VideoFileItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Boxed, so comparing it with a TYPE_ constant using == unboxes it and throws
     * NullPointerException when the key was absent.
     */
    @JsonProperty
    private Integer type;

    @JsonProperty
    private Integer quality;

    @JsonProperty
    private Integer audioIndex;

    @JsonProperty
    private String audioTitle;

    @JsonProperty
    private String audioLanguage;

    /**
     * Boxed like the other numeric fields, so it is null when the JSON omits it.
     */
    @JsonProperty
    private Integer duration;


    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getQuality() {
        return quality;
    }

    public void setQuality(Integer quality) {
        this.quality = quality;
    }

    public Integer getAudioIndex() {
        return audioIndex;
    }

    public void setAudioIndex(Integer audioIndex) {
        this.audioIndex = audioIndex;
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    public String getAudioLanguage() {
        return audioLanguage;
    }

    public void setAudioLanguage(String audioLanguage) {
        this.audioLanguage = audioLanguage;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }
}
