package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.engine.model.ErrorInfo;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action1;

/**
 * Action1 that passes the captured ErrorInfo and each VideoPlugin to _lambda$onPlayErrorFinish$16.
 */
final /* synthetic */ class NotificationService$$Lambda$22 implements Action1 {
    private final ErrorInfo arg$1;

    private NotificationService$$Lambda$22(ErrorInfo errorInfo) {
        this.arg$1 = errorInfo;
        // Boolean.FALSE unboxes to false, so this never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Action1 get$Lambda(ErrorInfo errorInfo) {
        return new NotificationService$$Lambda$22(errorInfo);
    }

    public static Action1 lambdaFactory$(ErrorInfo errorInfo) {
        return new NotificationService$$Lambda$22(errorInfo);
    }

    @Override
    public void call(Object plugin) {
        // The cast fails with ClassCastException for a plugin that is not a VideoPlugin.
        NotificationService._lambda$onPlayErrorFinish$16(this.arg$1, (VideoPlugin) plugin);
    }
}
