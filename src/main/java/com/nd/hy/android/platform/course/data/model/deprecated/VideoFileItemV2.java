/*
 * Describes one file of a video: its path, format, quality, width, height, duration, audio track
 * and size. Jackson binds each field from JSON by its @JsonProperty annotation and calls the
 * setters or writes the fields directly. VideoResourceV2 holds these objects in its files list, so
 * one video can list several files that differ in these attributes. The object does no checks, so
 * every field keeps whatever the JSON supplied, including null.
 */
package com.nd.hy.android.platform.course.data.model.deprecated;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 文件对象
 */
@Deprecated
public class VideoFileItemV2 {

    /**
     * 视频文件地址
     */
    @JsonProperty
    private String path;

    /**
     * 视频文件格式
     */
    @JsonProperty
    private String type;

    /**
     * 视频清晰度
     */
    @JsonProperty
    private Integer quality;

    /**
     * 音频标题
     */
    @JsonProperty
    private String audioTitle;

    /**
     * 视频文件高度
     */
    @JsonProperty
    private Integer height;

    /**
     * 视频时长
     */
    @JsonProperty
    private Integer duration;

    /**
     * 视频文件宽度
     */
    @JsonProperty
    private Integer width;

    /**
     * 音频语言
     */
    @JsonProperty
    private String audioLanguage;

    /**
     * 音频索引
     */
    @JsonProperty
    private Integer audioIndex;

    /**
     * 清晰度对应的文件大小
     */
    @JsonProperty
    private Integer fileSize;

    /**
     * No-argument constructor, which Jackson needs to create the object before it fills the
     * fields.
     */
    public VideoFileItemV2() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the stored Integer unchanged; it is null when the JSON lacked quality, so code that
     * compares or sorts by quality must check for null before unboxing.
     */
    public Integer getQuality() {
        return quality;
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getWidth() {
        return width;
    }

    public String getAudioLanguage() {
        return audioLanguage;
    }

    /**
     * Neither this class nor VideoResourceV2 compares this index with VideoResourceV2's
     * defaultAudioIndex; any matching is left to callers.
     */
    public Integer getAudioIndex() {
        return audioIndex;
    }

    /**
     * Held as Integer, so the largest size it can hold is 2147483647; null means the JSON gave no
     * size.
     */
    public Integer getFileSize() {
        return fileSize;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setQuality(Integer quality) {
        this.quality = quality;
    }

    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setAudioLanguage(String audioLanguage) {
        this.audioLanguage = audioLanguage;
    }

    public void setAudioIndex(Integer audioIndex) {
        this.audioIndex = audioIndex;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }
}
