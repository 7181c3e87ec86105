package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that passes the plugin and a long end position to _lambda$onGestureSeekEnd$24.
 */
final /* synthetic */ class NotificationService$$Lambda$32 implements Runnable {
    private final VideoPlugin arg$1;
    private final long arg$2;

    private NotificationService$$Lambda$32(VideoPlugin videoPlugin, long position) {
        this.arg$1 = videoPlugin;
        this.arg$2 = position;
        // Boolean.FALSE unboxes to false, so this never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, long position) {
        return new NotificationService$$Lambda$32(videoPlugin, position);
    }

    /**
     * The position is fixed at creation. Each call returns a new instance.
     */
    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, long position) {
        return new NotificationService$$Lambda$32(videoPlugin, position);
    }

    @Override
    public void run() {
        NotificationService._lambda$onGestureSeekEnd$24(this.arg$1, this.arg$2);
    }
}
