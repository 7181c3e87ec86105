/*
 * Keeps the current toast in a static field, so each new message cancels the one before it. The
 * three show methods make the same call.
 */
package com.nd.sdf.activityui.util;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time for the activity UI: a new one replaces the one showing.
 */
public final class ToastHelper {

    private static Toast sToast;

    private ToastHelper() {
    }

    public static void show(Context context, String text) {
        cancel();
        // Using the application context stops the static toast from holding onto an activity.
        sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showTips(Context context, String text) {
        show(context, text);
    }

    /** Hides the toast showing, if any. */
    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
