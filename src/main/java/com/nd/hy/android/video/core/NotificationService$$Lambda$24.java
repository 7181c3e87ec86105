package com.nd.hy.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Func1;

/**
 * Stateless Func1 for _lambda$onVideoPlayerStop$17, shared as one instance.
 */
final /* synthetic */ class NotificationService$$Lambda$24 implements Func1 {
    private static final NotificationService$$Lambda$24 instance = new NotificationService$$Lambda$24();

    private NotificationService$$Lambda$24() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the single shared instance.
     */
    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object plugin) {
        // A non-Plugin element throws ClassCastException.
        return NotificationService._lambda$onVideoPlayerStop$17((Plugin) plugin);
    }
}
