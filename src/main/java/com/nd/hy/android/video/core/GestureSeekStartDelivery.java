/*
 * Carries the starting position of a gesture seek to one plugin.
 * NotificationService.onGestureSeekStart creates one per VideoPlugin, post runs or queues it on
 * the main thread, and run calls deliverGestureSeekStart, which invokes the plugin's
 * onGestureSeekStart.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that passes the plugin and a long start position to deliverGestureSeekStart.
 */
final class GestureSeekStartDelivery implements Runnable {
    /**
     * The plugin is the one found when the event was sent, and it is still called even if the
     * plugin list has changed by the time this runs.
     */
    private final VideoPlugin videoPlugin;
    private final long position;

    private GestureSeekStartDelivery(VideoPlugin videoPlugin, long position) {
        this.videoPlugin = videoPlugin;
        this.position = position;
        // Boolean.FALSE unboxes to false, so this never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable newInstance(VideoPlugin videoPlugin, long position) {
        return new GestureSeekStartDelivery(videoPlugin, position);
    }

    /**
     * The position is captured as a primitive at creation. Each call returns a new instance.
     */
    public static Runnable create(VideoPlugin videoPlugin, long position) {
        return new GestureSeekStartDelivery(videoPlugin, position);
    }

    @Override
    public void run() {
        NotificationService.deliverGestureSeekStart(this.videoPlugin, this.position);
    }
}
