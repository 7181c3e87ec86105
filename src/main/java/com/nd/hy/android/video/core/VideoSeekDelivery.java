/*
 * Defers a seek notification. create captures a plugin and a position, and run hands both to
 * NotificationService.deliverVideoSeek on whatever thread executes it.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that passes the plugin and a long seek position to deliverVideoSeek.
 */
final class VideoSeekDelivery implements Runnable {
    private final VideoPlugin videoPlugin;
    /**
     * Stored exactly as given to create, with no clamping. A negative value reaches
     * deliverVideoSeek unchanged.
     */
    private final long position;

    private VideoSeekDelivery(VideoPlugin videoPlugin, long position) {
        this.videoPlugin = videoPlugin;
        this.position = position;
        // Boolean.FALSE unboxes to false, so this never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable newInstance(VideoPlugin videoPlugin, long position) {
        return new VideoSeekDelivery(videoPlugin, position);
    }

    /**
     * The position is captured as a primitive at creation, so later seeks do not change it.
     */
    public static Runnable create(VideoPlugin videoPlugin, long position) {
        return new VideoSeekDelivery(videoPlugin, position);
    }

    @Override
    public void run() {
        // The static delivery method decides what the plugin receives. This class only carries the
        // two values to it.
        NotificationService.deliverVideoSeek(this.videoPlugin, this.position);
    }
}
