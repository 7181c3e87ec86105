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
}
