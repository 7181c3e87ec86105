/*
 * Video playback parameters mapped by Gson. Each field binds to the snake_case JSON key named in
 * its SerializedName, so renaming the Java field does not change the wire format. Keys missing
 * from the JSON leave the strings null and the ints 0.
 */
package com.nd.hy.android.player.model;

import com.google.gson.annotations.SerializedName;

/**
 * Description：视频播放参数
 */

public class VideoPlayParams {

    /**
     * A missing cover_url key leaves this null, so callers must handle null.
     */
    @SerializedName("cover_url")
    private String mCoverUrl;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("scale_type")
    private int mScaleType;

    @SerializedName("quality")
    private int mQuality;

    /**
     * The getter returns whatever Gson or setVideoUrl stored, with no checks.
     */
    @SerializedName("video_url")
    private String mVideoUrl;

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getScaleType() {
        return mScaleType;
    }

    public void setScaleType(int scaleType) {
        mScaleType = scaleType;
    }

    public int getQuality() {
        return mQuality;
    }

    public void setQuality(int quality) {
        mQuality = quality;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }
}
