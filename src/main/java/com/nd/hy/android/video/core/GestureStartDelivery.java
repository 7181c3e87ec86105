/*
 * Carries the MotionEvent that starts a gesture to one plugin. NotificationService.onGestureStart
 * builds one per VideoPlugin with the same event object, post runs it on the main thread, and run
 * forwards plugin and event through deliverGestureStart to the plugin's onGestureStart.
 */
package com.nd.hy.android.video.core;

import android.view.MotionEvent;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that passes the plugin and a MotionEvent to deliverGestureStart.
 */
final class GestureStartDelivery implements Runnable {
    private final VideoPlugin videoPlugin;
    /**
     * Every plugin's instance shares this one event object, so a plugin that changes it affects
     * what later plugins see.
     */
    private final MotionEvent motionEvent;

    private GestureStartDelivery(VideoPlugin videoPlugin, MotionEvent motionEvent) {
        this.videoPlugin = videoPlugin;
        this.motionEvent = motionEvent;
        // Never executes, because Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable newInstance(VideoPlugin videoPlugin, MotionEvent motionEvent) {
        return new GestureStartDelivery(videoPlugin, motionEvent);
    }

    /**
     * Only the event reference is kept. If that MotionEvent is recycled or changed before run, the
     * handler sees the changed object.
     */
    public static Runnable create(VideoPlugin videoPlugin, MotionEvent motionEvent) {
        return new GestureStartDelivery(videoPlugin, motionEvent);
    }

    @Override
    public void run() {
        NotificationService.deliverGestureStart(this.videoPlugin, this.motionEvent);
    }
}
