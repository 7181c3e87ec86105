package com.nd.hy.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Func1;

/**
 * Stateless Func1 for _lambda$onPlayError$13, shared as one instance.
 */
final /* synthetic */ class NotificationService$$Lambda$19 implements Func1 {
    private static final NotificationService$$Lambda$19 instance = new NotificationService$$Lambda$19();

    private NotificationService$$Lambda$19() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The same instance is returned every time. It is safe to share because it has no fields.
     */
    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object plugin) {
        // A non-Plugin element throws ClassCastException.
        return NotificationService._lambda$onPlayError$13((Plugin) plugin);
    }
}
