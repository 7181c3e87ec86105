/*
 * Installed by CloudAtlasImpl.init in front of whatever default handler existed, so each uncaught
 * exception is first stored as a crash error and then passed on unchanged.
 */
package com.nd.cloudatlas;

import com.nd.cloudatlas.data.Error;

/**
 * Records an uncaught exception as an app crash before the previous handler gets it; the stack
 * trace is recorded only when CAPTURE_EXCEPTION_DETAIL is set, otherwise just the exception text.
 */
public final class CloudAtlasExceptionCatcher implements Thread.UncaughtExceptionHandler {

    /**
     * Static and mutable, read at the moment of each crash, so a change takes effect for the next
     * crash.
     */
    public static boolean CAPTURE_EXCEPTION_DETAIL = false;

    private final Thread.UncaughtExceptionHandler mPrevious;

    CloudAtlasExceptionCatcher(Thread.UncaughtExceptionHandler previous) {
        mPrevious = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        CloudAtlasImpl.recordError(Error.TYPE_APP_CRASH,
                CAPTURE_EXCEPTION_DETAIL ? Error.encodeThrowable(ex) : Error.encodeMsg(String.valueOf(ex)));
        // A null previous handler means none was set before init; the exception then ends here
        // once recorded.
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, ex);
        }
    }
}
