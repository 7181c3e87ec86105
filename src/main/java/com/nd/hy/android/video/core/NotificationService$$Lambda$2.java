package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that passes the plugin and volume to _lambda$onVolumeChange$1, unlike Lambda$1, which
 * targets onVolumeChangeStart.
 */
final /* synthetic */ class NotificationService$$Lambda$2 implements Runnable {
    private final VideoPlugin arg$1;
    private final int arg$2;

    private NotificationService$$Lambda$2(VideoPlugin videoPlugin, int volume) {
        this.arg$1 = videoPlugin;
        this.arg$2 = volume;
        // Boolean.FALSE unboxes to false, so this never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, int volume) {
        return new NotificationService$$Lambda$2(videoPlugin, volume);
    }

    /**
     * The volume int is fixed at creation. Each call returns a new instance.
     */
    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, int volume) {
        return new NotificationService$$Lambda$2(videoPlugin, volume);
    }

    @Override
    public void run() {
        NotificationService._lambda$onVolumeChange$1(this.arg$1, this.arg$2);
    }
}
