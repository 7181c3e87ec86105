/*
 * Shows a short toast of a string resource using the application context from AppContextUtil, so
 * no activity is needed.
 */
package com.nd.hy.android.elearning.h5container.utils;

import android.widget.Toast;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * Short toasts of the h5 container.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showSignToast(int resId) {
        Toast.makeText(AppContextUtil.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
