package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.engine.model.VideoState;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that passes the plugin and the VideoState captured at creation to
 * _lambda$onVideoPrepare$7.
 */
final /* synthetic */ class NotificationService$$Lambda$11 implements Runnable {
    private final VideoPlugin arg$1;
    private final VideoState arg$2;

    private NotificationService$$Lambda$11(VideoPlugin videoPlugin, VideoState videoState) {
        this.arg$1 = videoPlugin;
        this.arg$2 = videoState;
        // This block is never entered, because Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, VideoState videoState) {
        return new NotificationService$$Lambda$11(videoPlugin, videoState);
    }

    /**
     * The state reference is stored as given. Later changes to that object are seen when the
     * Runnable runs.
     */
    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, VideoState videoState) {
        return new NotificationService$$Lambda$11(videoPlugin, videoState);
    }

    @Override
    public void run() {
        NotificationService._lambda$onVideoPrepare$7(this.arg$1, this.arg$2);
    }
}
