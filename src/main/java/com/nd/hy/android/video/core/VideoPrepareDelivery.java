/*
 * Defers a prepare notification. create captures a plugin and a VideoState. run later forwards
 * both to NotificationService.deliverVideoPrepare, on whichever thread executes the Runnable.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.engine.model.VideoState;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that passes the plugin and the VideoState captured at creation to
 * deliverVideoPrepare.
 */
final class VideoPrepareDelivery implements Runnable {
    /**
     * Both fields are set once in the constructor. A null is stored as is and is only passed on to
     * deliverVideoPrepare when run executes.
     */
    private final VideoPlugin videoPlugin;
    /**
     * VideoState is an enum constant, so the captured reference always names the same state. Only
     * its sub-state code, changed through setVideoState, can differ by the time run executes.
     */
    private final VideoState videoState;

    private VideoPrepareDelivery(VideoPlugin videoPlugin, VideoState videoState) {
        this.videoPlugin = videoPlugin;
        this.videoState = videoState;
        // This block is never entered, because Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable newInstance(VideoPlugin videoPlugin, VideoState videoState) {
        return new VideoPrepareDelivery(videoPlugin, videoState);
    }

    /**
     * The state reference is stored as given. Later changes to that object are seen when the
     * Runnable runs.
     */
    public static Runnable create(VideoPlugin videoPlugin, VideoState videoState) {
        return new VideoPrepareDelivery(videoPlugin, videoState);
    }

    @Override
    public void run() {
        NotificationService.deliverVideoPrepare(this.videoPlugin, this.videoState);
    }
}
