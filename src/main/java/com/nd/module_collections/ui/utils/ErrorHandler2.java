/*
 * handleError and handle both show one short toast built by getMessage, which tries its sources in
 * a fixed order.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Tells the user why a favorites request failed: the server's message when it sent one, a
 * network warning when the server could not be reached, else the error's own text.
 */
public final class ErrorHandler2 {

    private ErrorHandler2() {
    }

    public static void handleError(Context context, Throwable e) {
        // Nothing is shown without a context or an error.
        if (context == null || e == null) {
            return;
        }
        Toast.makeText(context, getMessage(context, e), Toast.LENGTH_SHORT).show();
    }

    public static void handle(Context context, Throwable e) {
        handleError(context, e);
    }

    private static String getMessage(Context context, Throwable e) {
        ExtraErrorInfo info = null;
        int code = 0;
        // Both exception types carry extra info and a status. Other errors keep info null and code
        // 0, so they skip straight to their own message.
        if (e instanceof ResourceException) {
            info = ((ResourceException) e).getExtraErrorInfo();
            code = ((ResourceException) e).getStatus().getCode();
        } else if (e instanceof DaoException) {
            info = ((DaoException) e).getExtraErrorInfo();
            code = ((DaoException) e).getStatus().getCode();
        }
        // Server text wins over everything, even when the status code is negative.
        if (info != null && !TextUtils.isEmpty(info.getMessage())) {
            return info.getMessage();
        }
        // A negative status code is shown as the no-network warning, while zero or positive codes
        // without server text fall through.
        if (code < 0) {
            return context.getString(R.string.collections_net_warn_no_network);
        }
        // The last resort is the exception's own text, or a generic failure string when it has
        // none.
        return TextUtils.isEmpty(e.getMessage()) ? context.getString(R.string.collections_operation_failed)
                : e.getMessage();
    }
}
