/*
 * Carries a play-start event to one plugin. NotificationService.onVideoPlayStart creates one per
 * VideoPlugin, and post runs it on the main thread, inline if already there or queued otherwise.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that calls onVideoPlayStart directly on the captured plugin, with no static helper in
 * between.
 */
final class VideoPlayStartDelivery implements Runnable {
    private final VideoPlugin videoPlugin;

    private VideoPlayStartDelivery(VideoPlugin videoPlugin) {
        this.videoPlugin = videoPlugin;
        // Never executes, because Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable newInstance(VideoPlugin videoPlugin) {
        return new VideoPlayStartDelivery(videoPlugin);
    }

    /**
     * Makes one instance per plugin per event. If it is queued, the plugin is called after
     * onVideoPlayStart has returned.
     */
    public static Runnable create(VideoPlugin videoPlugin) {
        return new VideoPlayStartDelivery(videoPlugin);
    }

    @Override
    public void run() {
        // A null plugin throws NullPointerException here, when the Runnable runs rather than when
        // it is built.
        this.videoPlugin.onVideoPlayStart();
    }
}
