/*
 * Serializable bag of recording settings that callers build, adjust with setters and pass on. The
 * public constructor always marks the size as exact, while getDefaultRecorderOption builds a 480
 * by 320 option and then clears that flag. Bitrate, durations and output path start at 0 or null
 * until set, and bitrate has no setter, so it stays 0.
 */
package com.nd.android.social.mediaRecorder.internal;

import java.io.Serializable;

/**
 * Recording settings: frame size, bitrate, duration limits in seconds and the output file.
 * An option made with a size records at exactly that size; the default one records at the
 * camera preview size closest to it.
 */
public class RecorderOption implements Serializable {

    private static final int DEFAULT_WIDTH = 480;
    private static final int DEFAULT_HEIGHT = 320;

    private int videoWidth;
    private int videoHeight;
    private boolean exactly;
    private int videoBitRate;
    /**
     * Upper limit in seconds. MediaRecorderFactory passes it as the capture intent's duration
     * limit only when it is above 0.
     */
    private int maxVideoDuration;
    private int minVideoDuration;
    private String videoOutputPath;

    public RecorderOption(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        // A caller-chosen size is always exact; only getDefaultRecorderOption clears the flag
        // afterwards.
        this.exactly = true;
    }

    public static RecorderOption getDefaultRecorderOption() {
        RecorderOption option = new RecorderOption(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        option.exactly = false;
        return option;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public boolean isExactly() {
        return exactly;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }

    public int getMaxVideoDuration() {
        return maxVideoDuration;
    }

    public void setMaxVideoDuration(int maxVideoDuration) {
        this.maxVideoDuration = maxVideoDuration;
    }

    public int getMinVideoDuration() {
        return minVideoDuration;
    }

    public void setMinVideoDuration(int minVideoDuration) {
        this.minVideoDuration = minVideoDuration;
    }

    public String getVideoOutputPath() {
        return videoOutputPath;
    }

    public void setVideoOutputPath(String videoOutputPath) {
        this.videoOutputPath = videoOutputPath;
    }
}
