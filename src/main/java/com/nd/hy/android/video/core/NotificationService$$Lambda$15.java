package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that passes the plugin and a long seek position to _lambda$onVideoSeek$10.
 */
final /* synthetic */ class NotificationService$$Lambda$15 implements Runnable {
    private final VideoPlugin arg$1;
    private final long arg$2;

    private NotificationService$$Lambda$15(VideoPlugin videoPlugin, long position) {
        this.arg$1 = videoPlugin;
        this.arg$2 = position;
        // Boolean.FALSE unboxes to false, so this never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, long position) {
        return new NotificationService$$Lambda$15(videoPlugin, position);
    }

    /**
     * The position is captured as a primitive at creation, so later seeks do not change it.
     */
    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, long position) {
        return new NotificationService$$Lambda$15(videoPlugin, position);
    }

    @Override
    public void run() {
        NotificationService._lambda$onVideoSeek$10(this.arg$1, this.arg$2);
    }
}
