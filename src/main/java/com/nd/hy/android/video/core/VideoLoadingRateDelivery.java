/*
 * Carries one loading-rate value to one plugin. NotificationService.onVideoLoadingRate creates one
 * per VideoPlugin, post runs or queues it on the main thread, and run passes plugin and rate to
 * deliverVideoLoadingRate, which calls the plugin's onVideoLoadingRate.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that passes the plugin and a float rate to deliverVideoLoadingRate.
 */
final class VideoLoadingRateDelivery implements Runnable {
    private final VideoPlugin videoPlugin;
    private final float rate;

    private VideoLoadingRateDelivery(VideoPlugin videoPlugin, float rate) {
        this.videoPlugin = videoPlugin;
        this.rate = rate;
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable newInstance(VideoPlugin videoPlugin, float rate) {
        return new VideoLoadingRateDelivery(videoPlugin, rate);
    }

    /**
     * A new instance on each call. The rate is fixed at creation.
     */
    public static Runnable create(VideoPlugin videoPlugin, float rate) {
        return new VideoLoadingRateDelivery(videoPlugin, rate);
    }

    @Override
    public void run() {
        // The rate is passed on unchanged, with no range check.
        NotificationService.deliverVideoLoadingRate(this.videoPlugin, this.rate);
    }
}
