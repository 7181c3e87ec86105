package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that passes the plugin and a float rate to _lambda$onVideoLoadingRate$9.
 */
final /* synthetic */ class NotificationService$$Lambda$14 implements Runnable {
    private final VideoPlugin arg$1;
    private final float arg$2;

    private NotificationService$$Lambda$14(VideoPlugin videoPlugin, float rate) {
        this.arg$1 = videoPlugin;
        this.arg$2 = rate;
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, float rate) {
        return new NotificationService$$Lambda$14(videoPlugin, rate);
    }

    /**
     * A new instance on each call. The rate is fixed at creation.
     */
    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, float rate) {
        return new NotificationService$$Lambda$14(videoPlugin, rate);
    }

    @Override
    public void run() {
        NotificationService._lambda$onVideoLoadingRate$9(this.arg$1, this.arg$2);
    }
}
