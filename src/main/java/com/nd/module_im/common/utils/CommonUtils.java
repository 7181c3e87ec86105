package com.nd.module_im.common.utils;

import android.content.Context;

/**
 * Helpers shared by the IM screens.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static void displayToast(Context context, int resId) {
        ToastUtils.display(context, resId);
    }

    /** The system language with its country, e.g. "zh-CN". */
    public static String getCurrSysLanguage() {
        java.util.Locale locale = java.util.Locale.getDefault();
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }
}
