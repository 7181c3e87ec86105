/*
 * Shows toasts from string resources or text. Only showSingleToast and clearSingToast share the
 * static toast. The other methods make separate toasts, which can queue up behind each other.
 */
package com.nd.sdf.activityui.util;

import android.content.Context;
import android.widget.Toast;

import com.nd.sdf.activityui.util.error.ErrorInterfaceImpl;

/**
 * The activity UI's toasts. A single toast is one shown in place of the previous single toast.
 */
public final class ToastUtil {

    private static Toast sSingleToast;

    private ToastUtil() {
    }

    public static void showSingleToast(Context context, int duration, int resId) {
        if (sSingleToast != null) {
            sSingleToast.cancel();
        }
        // The caller's context is used as given, so the static toast keeps it until the next
        // single toast or clearSingToast.
        sSingleToast = Toast.makeText(context, resId, duration);
        sSingleToast.show();
    }

    public static void clearSingToast() {
        if (sSingleToast != null) {
            sSingleToast.cancel();
            sSingleToast = null;
        }
    }

    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showLongCustomToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /** The error's hint, or the given text when the error has none. */
    public static void show(Context context, Exception e, int defaultResId) {
        // Example: a null error, or one whose hint is empty, shows the resource text; any other
        // hint is shown as a short toast.
        String hint = e == null ? null : ErrorInterfaceImpl.instance().getErrorHint(e);
        if (hint == null || hint.isEmpty()) {
            showShortToast(context, defaultResId);
        } else {
            Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
        }
    }
}
