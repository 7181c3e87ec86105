/*
 * Turns a failure into text for display.
 */
package com.nd.module_im.group.util;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * The message shown for a failed group operation.
 */
public final class GroupErrorMessages {

    private GroupErrorMessages() {
    }

    /** The error's own message, or the given default text when it has none. */
    public static String messageFor(Throwable e, int defaultResId) {
        // A null throwable, a null message and an empty message all give the default text, which
        // is read through the application context so callers need no Context.
        String message = e == null ? null : e.getMessage();
        if (TextUtils.isEmpty(message)) {
            return AppFactory.instance().getApplicationContext().getString(defaultResId);
        }
        return message;
    }
}
