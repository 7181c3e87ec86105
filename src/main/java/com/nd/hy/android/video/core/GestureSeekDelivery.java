/*
 * Carries one gesture-seek update for one plugin. NotificationService.onGestureSeek builds one
 * instance per VideoPlugin and passes it to post, which runs it inline on the main thread or
 * queues it there. run forwards both captured positions to deliverGestureSeek, which calls the
 * plugin's onGestureSeek in the same order.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that passes a start position and a seek position to deliverGestureSeek.
 */
final class GestureSeekDelivery implements Runnable {
    private final VideoPlugin videoPlugin;
    /**
     * Both positions are primitive copies, so later changes by the caller cannot alter what this
     * instance delivers.
     */
    private final long startPosition;
    private final long seekPosition;

    private GestureSeekDelivery(VideoPlugin videoPlugin, long startPosition, long seekPosition) {
        this.videoPlugin = videoPlugin;
        this.startPosition = startPosition;
        this.seekPosition = seekPosition;
        // Never executes, because Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable newInstance(VideoPlugin videoPlugin, long startPosition, long seekPosition) {
        return new GestureSeekDelivery(videoPlugin, startPosition, seekPosition);
    }

    /**
     * The order matters: both values are longs, so swapping them would still compile but would
     * pass the target to the start parameter.
     */
    public static Runnable create(VideoPlugin videoPlugin, long startPosition, long seekPosition) {
        return new GestureSeekDelivery(videoPlugin, startPosition, seekPosition);
    }

    @Override
    public void run() {
        NotificationService.deliverGestureSeek(this.videoPlugin, this.startPosition, this.seekPosition);
    }
}
