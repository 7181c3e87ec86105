package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.model.Video;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that holds a plugin, a video and a long time value, and passes all three unchanged to
 * _lambda$onAfterVideoPlay$6.
 */
final /* synthetic */ class NotificationService$$Lambda$10 implements Runnable {
    private final VideoPlugin arg$1;
    private final Video arg$2;
    private final long arg$3;

    private NotificationService$$Lambda$10(VideoPlugin videoPlugin, Video video, long time) {
        this.arg$1 = videoPlugin;
        this.arg$2 = video;
        this.arg$3 = time;
        // Boolean.FALSE unboxes to false, so this branch never executes.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, Video video, long time) {
        return new NotificationService$$Lambda$10(videoPlugin, video, time);
    }

    /**
     * Builds a new instance on every call. The time value is captured at creation, not when the
     * Runnable runs.
     */
    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, Video video, long time) {
        return new NotificationService$$Lambda$10(videoPlugin, video, time);
    }

    @Override
    public void run() {
        NotificationService._lambda$onAfterVideoPlay$6(this.arg$1, this.arg$2, this.arg$3);
    }
}
