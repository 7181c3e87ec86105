package com.nd.hy.android.video.core;

import android.view.MotionEvent;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that passes the plugin and a MotionEvent to _lambda$onGestureStart$20.
 */
final /* synthetic */ class NotificationService$$Lambda$28 implements Runnable {
    private final VideoPlugin arg$1;
    private final MotionEvent arg$2;

    private NotificationService$$Lambda$28(VideoPlugin videoPlugin, MotionEvent motionEvent) {
        this.arg$1 = videoPlugin;
        this.arg$2 = motionEvent;
        // Never executes, because Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, MotionEvent motionEvent) {
        return new NotificationService$$Lambda$28(videoPlugin, motionEvent);
    }

    /**
     * Only the event reference is kept. If that MotionEvent is recycled or changed before run, the
     * handler sees the changed object.
     */
    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, MotionEvent motionEvent) {
        return new NotificationService$$Lambda$28(videoPlugin, motionEvent);
    }

    @Override
    public void run() {
        NotificationService._lambda$onGestureStart$20(this.arg$1, this.arg$2);
    }
}
