/*
 * Pulls a readable message out of a failure. It walks the cause chain looking for a server error
 * that carries a message, and falls back to the exception's own text.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * Turns a failure into the text the user sees.
 */
public final class ExceptionUtils {
    private ExceptionUtils() {
    }

    /**
     * The message the server sent with a failed request (the first one found along the cause
     * chain); null when there is none, so callers show their own text.
     */
    public static String getDisplayMessage(Context context, Throwable throwable) {
        // The loop stops at a cause that points to itself, as well as at null.
        for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t instanceof ResourceException) {
                ExtraErrorInfo info = ((ResourceException) t).getExtraErrorInfo();
                if (info != null && !TextUtils.isEmpty(info.getMessage())) {
                    return info.getMessage();
                }
            }
        }
        return null;
    }

    /**
     * The server's message when there is one, otherwise the failure's own message (null when it
     * has none).
     */
    public static String getErrorMessage(Context context, Throwable throwable) {
        String message = getDisplayMessage(context, throwable);
        // The server's message wins, and the throwable's localized message is used only when there
        // is none.
        if (TextUtils.isEmpty(message) && throwable != null) {
            message = throwable.getLocalizedMessage();
        }
        return message;
    }
}
