package com.nd.android.weiboui.utils.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the weibo screens.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void display(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
