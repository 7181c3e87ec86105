package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.functions.Action1;

/**
 * Action1 that passes the captured List and each VideoPlugin to _lambda$onReload$19.
 */
final /* synthetic */ class NotificationService$$Lambda$27 implements Action1 {
    private final List arg$1;

    private NotificationService$$Lambda$27(List list) {
        this.arg$1 = list;
        // Boolean.FALSE unboxes to false, so this never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Action1 get$Lambda(List list) {
        return new NotificationService$$Lambda$27(list);
    }

    /**
     * The list reference is stored, not copied, so later changes to it are visible when call runs.
     */
    public static Action1 lambdaFactory$(List list) {
        return new NotificationService$$Lambda$27(list);
    }

    @Override
    public void call(Object plugin) {
        NotificationService._lambda$onReload$19(this.arg$1, (VideoPlugin) plugin);
    }
}
