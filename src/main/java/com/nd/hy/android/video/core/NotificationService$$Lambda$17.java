package com.nd.hy.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Func1;

/**
 * Stateless Func1 that maps a Plugin through _lambda$onVideoFinish$11. A single shared instance is
 * used.
 */
final /* synthetic */ class NotificationService$$Lambda$17 implements Func1 {
    private static final NotificationService$$Lambda$17 instance = new NotificationService$$Lambda$17();

    private NotificationService$$Lambda$17() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Always returns the same instance, which holds no state.
     */
    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object plugin) {
        // The cast throws ClassCastException if the element is not a Plugin.
        return NotificationService._lambda$onVideoFinish$11((Plugin) plugin);
    }
}
