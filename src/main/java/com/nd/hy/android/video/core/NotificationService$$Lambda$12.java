package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that calls onVideoPlayStart directly on the captured plugin, with no static helper in
 * between.
 */
final /* synthetic */ class NotificationService$$Lambda$12 implements Runnable {
    private final VideoPlugin arg$1;

    private NotificationService$$Lambda$12(VideoPlugin videoPlugin) {
        this.arg$1 = videoPlugin;
        // Never executes, because Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin) {
        return new NotificationService$$Lambda$12(videoPlugin);
    }

    public static Runnable lambdaFactory$(VideoPlugin videoPlugin) {
        return new NotificationService$$Lambda$12(videoPlugin);
    }

    @Override
    public void run() {
        // A null plugin throws NullPointerException here, when the Runnable runs rather than when
        // it is built.
        this.arg$1.onVideoPlayStart();
    }
}
