package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action1;

/**
 * Stateless Action1 that calls onVideoPlayerStop on each VideoPlugin element.
 */
final /* synthetic */ class NotificationService$$Lambda$25 implements Action1 {
    private static final NotificationService$$Lambda$25 instance = new NotificationService$$Lambda$25();

    private NotificationService$$Lambda$25() {
        // Never executes, because Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The same instance is returned every time.
     */
    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object plugin) {
        ((VideoPlugin) plugin).onVideoPlayerStop();
    }
}
