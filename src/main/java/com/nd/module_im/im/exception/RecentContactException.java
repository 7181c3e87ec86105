/*
 * Wraps any throwable as a checked exception whose reported stack trace is the cause's own.
 */
package com.nd.module_im.im.exception;

import android.support.annotation.Keep;

import com.nd.sdp.imapp.fix.Hack;

/**
 *  最近联系人异常
 */
@Keep
public class RecentContactException  extends Exception {
    public RecentContactException(Throwable cause) {
        super(cause);
        // A null cause fails here with a NullPointerException.
        setStackTrace(cause.getStackTrace());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
