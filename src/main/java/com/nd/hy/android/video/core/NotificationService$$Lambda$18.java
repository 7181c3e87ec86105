package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.engine.model.VideoState;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action1;

/**
 * Action1 that calls _lambda$onVideoFinish$12 with the captured VideoState for each plugin it
 * receives.
 */
final /* synthetic */ class NotificationService$$Lambda$18 implements Action1 {
    private final VideoState arg$1;

    private NotificationService$$Lambda$18(VideoState videoState) {
        this.arg$1 = videoState;
        // Boolean.FALSE unboxes to false, so this never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Action1 get$Lambda(VideoState videoState) {
        return new NotificationService$$Lambda$18(videoState);
    }

    public static Action1 lambdaFactory$(VideoState videoState) {
        return new NotificationService$$Lambda$18(videoState);
    }

    @Override
    public void call(Object plugin) {
        // Each element must be a VideoPlugin, or this cast throws ClassCastException.
        NotificationService._lambda$onVideoFinish$12(this.arg$1, (VideoPlugin) plugin);
    }
}
