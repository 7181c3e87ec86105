/*
 * Keeps one static toast: each show cancels the previous toast before making and showing a new
 * one, so rapid calls never queue. The showToast overloads only forward to show.
 */
package com.nd.module_im.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows toasts through one toast, so a new message replaces the one on screen.
 */
public final class ToastUtils2 {

    private static Toast sToast;

    private ToastUtils2() {
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId));
    }

    public static void show(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        // The application context is used because the toast outlives the call in a static field
        // and must not keep the calling screen reachable.
        sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }
}
