/*
 * Shows a short toast from either a string resource or a text. With a null context nothing is
 * shown and no exception is thrown.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the cloud album screens.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void display(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void display(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
