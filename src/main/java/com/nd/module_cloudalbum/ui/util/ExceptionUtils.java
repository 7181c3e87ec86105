/*
 * Picks the text to show for a failed call. A ResourceException that carries a non-empty server
 * message gives that message; anything else gives the caller's string resource, read through the
 * application context.
 */
package com.nd.module_cloudalbum.ui.util;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * The message shown for a failed request: the server's own message when it sent one, else the
 * screen's text for the failure.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    public static String getExceptionMessage(Throwable e, int defaultResId) {
        if (e instanceof ResourceException) {
            ExtraErrorInfo info = ((ResourceException) e).getExtraErrorInfo();
            if (info != null && !TextUtils.isEmpty(info.getMessage())) {
                return info.getMessage();
            }
        }
        // Reached for any other Throwable, null included; defaultResId must name a string
        // resource, or getString throws.
        return AppFactory.instance().getApplicationContext().getString(defaultResId);
    }
}
