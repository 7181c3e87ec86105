/*
 * Wraps one gesture-end notification for one plugin, so NotificationService.onGestureEnd can run
 * it at once on the main thread or queue it on the main-thread Handler. create stores the plugin
 * and the event. run later hands both to deliverGestureEnd, which calls the plugin's onGestureEnd.
 */
package com.nd.hy.android.video.core;

import android.view.MotionEvent;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that passes the plugin and a MotionEvent to deliverGestureEnd.
 */
final class GestureEndDelivery implements Runnable {
    private final VideoPlugin videoPlugin;
    private final MotionEvent motionEvent;

    private GestureEndDelivery(VideoPlugin videoPlugin, MotionEvent motionEvent) {
        this.videoPlugin = videoPlugin;
        this.motionEvent = motionEvent;
        // Boolean.FALSE unboxes to false, so this never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable newInstance(VideoPlugin videoPlugin, MotionEvent motionEvent) {
        return new GestureEndDelivery(videoPlugin, motionEvent);
    }

    /**
     * The event is held by reference. Its contents at run time are what the handler receives.
     */
    public static Runnable create(VideoPlugin videoPlugin, MotionEvent motionEvent) {
        return new GestureEndDelivery(videoPlugin, motionEvent);
    }

    @Override
    public void run() {
        // Runs on the main thread, either inline from post or later from the Handler queue.
        NotificationService.deliverGestureEnd(this.videoPlugin, this.motionEvent);
    }
}
