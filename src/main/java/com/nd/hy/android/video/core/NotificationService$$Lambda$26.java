package com.nd.hy.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Func1;

/**
 * Stateless Func1 for _lambda$onReload$18, shared as one instance.
 */
final /* synthetic */ class NotificationService$$Lambda$26 implements Func1 {
    private static final NotificationService$$Lambda$26 instance = new NotificationService$$Lambda$26();

    private NotificationService$$Lambda$26() {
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
        // Throws ClassCastException if the element is not a Plugin.
        return NotificationService._lambda$onReload$18((Plugin) plugin);
    }
}
