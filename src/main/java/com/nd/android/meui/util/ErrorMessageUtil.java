/*
 * Picks the text shown when a request fails: the server's message from the DaoException's extra
 * info when there is one, otherwise the generic me_request_failed string; getMessage gives the
 * same result.
 */
package com.nd.android.meui.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.meui.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 请求失败时给用户看的提示
 */
public final class ErrorMessageUtil {

    private ErrorMessageUtil() {
    }

    /**
     * 服务端返回的错误信息，没有时用通用提示
     */
    public static String getErrorMessage(Context context, DaoException e) {
        // A null exception, missing extra info or an empty message all fall through to the generic
        // text.
        ExtraErrorInfo info = e == null ? null : e.getExtraErrorInfo();
        if (info != null && !TextUtils.isEmpty(info.getMessage())) {
            return info.getMessage();
        }
        return context.getString(R.string.me_request_failed);
    }

    public static String getMessage(Context context, DaoException e) {
        return getErrorMessage(context, e);
    }
}
