/*
 * Carries the final position of a gesture seek to one plugin. NotificationService.onGestureSeekEnd
 * creates one per VideoPlugin, post runs it on the main thread, and run forwards the value through
 * deliverGestureSeekEnd to the plugin's onGestureSeekEnd.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that passes the plugin and a long end position to deliverGestureSeekEnd.
 */
final class GestureSeekEndDelivery implements Runnable {
    private final VideoPlugin videoPlugin;
    private final long position;

    private GestureSeekEndDelivery(VideoPlugin videoPlugin, long position) {
        this.videoPlugin = videoPlugin;
        this.position = position;
        // Boolean.FALSE unboxes to false, so this never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable newInstance(VideoPlugin videoPlugin, long position) {
        return new GestureSeekEndDelivery(videoPlugin, position);
    }

    /**
     * The position is fixed at creation. Each call returns a new instance.
     */
    public static Runnable create(VideoPlugin videoPlugin, long position) {
        return new GestureSeekEndDelivery(videoPlugin, position);
    }

    @Override
    public void run() {
        // If post queued this instance, the plugin is called later, after the sending thread has
        // moved on.
        NotificationService.deliverGestureSeekEnd(this.videoPlugin, this.position);
    }
}
