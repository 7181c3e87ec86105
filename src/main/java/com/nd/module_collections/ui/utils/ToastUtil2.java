/*
 * Shows short toasts from string resources; the overloads without a context fall back to the
 * application context from AppContextUtils.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.widget.Toast;

import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Short toasts of the favourites screens; without a context the application's is used.
 */
public final class ToastUtil2 {

    private ToastUtil2() {
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(AppContextUtils.getContext(), resId);
    }

    /**
     * Same as show(int): it shows the toast through the application context.
     */
    public static void showMessage(int resId) {
        show(resId);
    }
}
