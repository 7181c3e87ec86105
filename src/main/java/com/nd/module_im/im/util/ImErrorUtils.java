/*
 * Gives the text for a failed IM request by passing the call straight on to
 * ExceptionUtils.getErrorMessage.
 */
package com.nd.module_im.im.util;

import android.content.Context;

/**
 * The text shown for a failed IM request: the server's message, else the failure's own.
 */
public final class ImErrorUtils {
    private ImErrorUtils() {
    }

    public static String getErrorMessage(Context context, Throwable throwable) {
        return ExceptionUtils.getErrorMessage(context, throwable);
    }
}
