package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.engine.model.ErrorInfo;
import com.nd.hy.android.video.engine.model.VideoState;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action1;

/**
 * Action1 that passes the captured VideoState and ErrorInfo to _lambda$onPlayError$14 for every
 * plugin element.
 */
final /* synthetic */ class NotificationService$$Lambda$20 implements Action1 {
    private final VideoState arg$1;
    private final ErrorInfo arg$2;

    private NotificationService$$Lambda$20(VideoState videoState, ErrorInfo errorInfo) {
        this.arg$1 = videoState;
        this.arg$2 = errorInfo;
        // Never executes, because Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Action1 get$Lambda(VideoState videoState, ErrorInfo errorInfo) {
        return new NotificationService$$Lambda$20(videoState, errorInfo);
    }

    /**
     * Both references are stored as given, so every plugin in one stream receives the same error
     * object.
     */
    public static Action1 lambdaFactory$(VideoState videoState, ErrorInfo errorInfo) {
        return new NotificationService$$Lambda$20(videoState, errorInfo);
    }

    @Override
    public void call(Object plugin) {
        // Argument order differs from the fields: state, then error, then the plugin cast to
        // VideoPlugin.
        NotificationService._lambda$onPlayError$14(this.arg$1, this.arg$2, (VideoPlugin) plugin);
    }
}
