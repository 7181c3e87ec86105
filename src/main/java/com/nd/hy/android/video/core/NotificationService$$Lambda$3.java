package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that calls onVolumeChangeEnd directly on the captured plugin.
 */
final /* synthetic */ class NotificationService$$Lambda$3 implements Runnable {
    private final VideoPlugin arg$1;

    private NotificationService$$Lambda$3(VideoPlugin videoPlugin) {
        this.arg$1 = videoPlugin;
        // Never executes, because Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin) {
        return new NotificationService$$Lambda$3(videoPlugin);
    }

    public static Runnable lambdaFactory$(VideoPlugin videoPlugin) {
        return new NotificationService$$Lambda$3(videoPlugin);
    }

    @Override
    public void run() {
        // A null plugin throws NullPointerException here, when the Runnable runs.
        this.arg$1.onVolumeChangeEnd();
    }
}
