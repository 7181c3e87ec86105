/*
 * Carries one loading-progress value to one plugin. NotificationService.onVideoLoading creates one
 * per VideoPlugin, post runs it at once on the main thread or queues it there, and run forwards
 * plugin and progress through deliverVideoLoading to the plugin's onVideoLoading.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that passes a float progress value captured at creation to deliverVideoLoading
 * with the plugin.
 */
final class VideoLoadingDelivery implements Runnable {
    private final VideoPlugin videoPlugin;
    private final float progress;

    private VideoLoadingDelivery(VideoPlugin videoPlugin, float progress) {
        this.videoPlugin = videoPlugin;
        this.progress = progress;
        // Boolean.FALSE unboxes to false, so this branch never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable newInstance(VideoPlugin videoPlugin, float progress) {
        return new VideoLoadingDelivery(videoPlugin, progress);
    }

    /**
     * The progress is copied as a primitive, so the Runnable keeps the value from creation time.
     */
    public static Runnable create(VideoPlugin videoPlugin, float progress) {
        return new VideoLoadingDelivery(videoPlugin, progress);
    }

    @Override
    public void run() {
        // Progress is not range-checked, so the plugin gets whatever float the caller sent.
        NotificationService.deliverVideoLoading(this.videoPlugin, this.progress);
    }
}
