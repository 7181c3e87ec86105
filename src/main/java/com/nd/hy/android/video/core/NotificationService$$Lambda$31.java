package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that passes a start position and a seek position to _lambda$onGestureSeek$23.
 */
final /* synthetic */ class NotificationService$$Lambda$31 implements Runnable {
    private final VideoPlugin arg$1;
    private final long arg$2;
    private final long arg$3;

    private NotificationService$$Lambda$31(VideoPlugin videoPlugin, long startPosition, long seekPosition) {
        this.arg$1 = videoPlugin;
        this.arg$2 = startPosition;
        this.arg$3 = seekPosition;
        // Never executes, because Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, long startPosition, long seekPosition) {
        return new NotificationService$$Lambda$31(videoPlugin, startPosition, seekPosition);
    }

    /**
     * The order matters: both values are longs, so swapping them would still compile but would
     * pass the target to the start parameter.
     */
    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, long startPosition, long seekPosition) {
        return new NotificationService$$Lambda$31(videoPlugin, startPosition, seekPosition);
    }

    @Override
    public void run() {
        NotificationService._lambda$onGestureSeek$23(this.arg$1, this.arg$2, this.arg$3);
    }
}
