/*
 * Builds a popup that takes focus and closes from outside, and shows short toasts from string
 * resources, skipping the toast when there is no context.
 */
package com.nd.android.weiboui.utils.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

/**
 * Short toasts and popups for the weibo screens.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    /** A popup of view at width by height that closes on a tap outside it or the back key. */
    public static PopupWindow getPopupWindow(View view, int width, int height) {
        // The true flag makes the popup focusable, which lets it receive the back key.
        PopupWindow popupWindow = new PopupWindow(view, width, height, true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set because on older Android versions a popup closes on an
        // outside touch or back only when it has one. The transparent colour keeps the look of the
        // view.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popupWindow;
    }

    public static void display(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
