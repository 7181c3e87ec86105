package com.nd.hy.android.video.core;

import android.view.MotionEvent;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that passes the plugin and a MotionEvent to _lambda$onGestureEnd$21.
 */
final /* synthetic */ class NotificationService$$Lambda$29 implements Runnable {
    private final VideoPlugin arg$1;
    private final MotionEvent arg$2;

    private NotificationService$$Lambda$29(VideoPlugin videoPlugin, MotionEvent motionEvent) {
        this.arg$1 = videoPlugin;
        this.arg$2 = motionEvent;
        // Boolean.FALSE unboxes to false, so this never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, MotionEvent motionEvent) {
        return new NotificationService$$Lambda$29(videoPlugin, motionEvent);
    }

    /**
     * The event is held by reference. Its contents at run time are what the handler receives.
     */
    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, MotionEvent motionEvent) {
        return new NotificationService$$Lambda$29(videoPlugin, motionEvent);
    }

    @Override
    public void run() {
        NotificationService._lambda$onGestureEnd$21(this.arg$1, this.arg$2);
    }
}
