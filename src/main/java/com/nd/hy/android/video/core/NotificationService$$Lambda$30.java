package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that passes the plugin and a long start position to _lambda$onGestureSeekStart$22.
 */
final /* synthetic */ class NotificationService$$Lambda$30 implements Runnable {
    private final VideoPlugin arg$1;
    private final long arg$2;

    private NotificationService$$Lambda$30(VideoPlugin videoPlugin, long position) {
        this.arg$1 = videoPlugin;
        this.arg$2 = position;
        // Boolean.FALSE unboxes to false, so this never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, long position) {
        return new NotificationService$$Lambda$30(videoPlugin, position);
    }

    /**
     * The position is captured as a primitive at creation. Each call returns a new instance.
     */
    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, long position) {
        return new NotificationService$$Lambda$30(videoPlugin, position);
    }

    @Override
    public void run() {
        NotificationService._lambda$onGestureSeekStart$22(this.arg$1, this.arg$2);
    }
}
