package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that passes a float progress value captured at creation to _lambda$onVideoLoading$8
 * with the plugin.
 */
final /* synthetic */ class NotificationService$$Lambda$13 implements Runnable {
    private final VideoPlugin arg$1;
    private final float arg$2;

    private NotificationService$$Lambda$13(VideoPlugin videoPlugin, float progress) {
        this.arg$1 = videoPlugin;
        this.arg$2 = progress;
        // Boolean.FALSE unboxes to false, so this branch never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, float progress) {
        return new NotificationService$$Lambda$13(videoPlugin, progress);
    }

    /**
     * The progress is copied as a primitive, so the Runnable keeps the value from creation time.
     */
    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, float progress) {
        return new NotificationService$$Lambda$13(videoPlugin, progress);
    }

    @Override
    public void run() {
        NotificationService._lambda$onVideoLoading$8(this.arg$1, this.arg$2);
    }
}
