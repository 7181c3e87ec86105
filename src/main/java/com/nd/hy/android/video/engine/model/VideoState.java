/*
 * Lists the four playback states an engine reports.
 */
package com.nd.hy.android.video.engine.model;

/**
 * Play state reported by an engine; each state carries the sub-state code last set for it.
 */
public enum VideoState {
    Preparing,
    Playing,
    Pause,
    Finish;

    /**
     * Each enum constant exists once per process, so this code is shared by every player and
     * engine. A value set through one is seen by all.
     */
    private int videoState;

    public int getVideoState() {
        return videoState;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }
}
