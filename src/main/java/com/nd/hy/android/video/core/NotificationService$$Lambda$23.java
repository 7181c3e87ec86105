package com.nd.hy.android.video.core;

import com.hy.nd.android.video.common.log.Logger;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action1;

/**
 * Stateless error handler that logs a throwable's stack trace through Logger. One instance is
 * shared.
 */
final /* synthetic */ class NotificationService$$Lambda$23 implements Action1 {
    private static final NotificationService$$Lambda$23 instance = new NotificationService$$Lambda$23();

    private NotificationService$$Lambda$23() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Always returns the same instance.
     */
    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object throwable) {
        // The argument must be a Throwable, or the cast throws.
        Logger.printStackTrace((Throwable) throwable);
    }
}
