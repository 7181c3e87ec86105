/*
 * Error action for the onPlayErrorFinish Observable in NotificationService. When the filter or a
 * plugin's callback throws, RxJava ends the stream and passes the throwable to call, which logs
 * its stack trace through Logger.printStackTrace.
 */
package com.nd.hy.android.video.core;

import com.hy.nd.android.video.common.log.Logger;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action1;

/**
 * Stateless error handler that logs a throwable's stack trace through Logger. One instance is
 * shared.
 */
final class StackTracePrinter implements Action1 {
    private static final StackTracePrinter instance = new StackTracePrinter();

    private StackTracePrinter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Always returns the same instance.
     */
    public static Action1 get() {
        return instance;
    }

    @Override
    public void call(Object throwable) {
        // The argument must be a Throwable, or the cast throws.
        Logger.printStackTrace((Throwable) throwable);
    }
}
