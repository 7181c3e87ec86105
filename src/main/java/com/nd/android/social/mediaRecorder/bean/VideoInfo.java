/*
 * Serializable holder of a recorded clip's file path and duration, both fixed at construction.
 */
package com.nd.android.social.mediaRecorder.bean;

import java.io.Serializable;

/**
 * A recorded clip: its file and its length in milliseconds.
 */
public class VideoInfo implements Serializable {

    private String videoFilePath;
    private int videoDuration;

    /**
     * There are no setters, so the path and length can only be given here.
     */
    public VideoInfo(String videoFilePath, int videoDuration) {
        this.videoFilePath = videoFilePath;
        this.videoDuration = videoDuration;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public int getVideoDuration() {
        return videoDuration;
    }
}
