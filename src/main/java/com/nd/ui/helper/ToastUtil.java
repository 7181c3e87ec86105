/*
 * Shows a short toast of a string resource through the app factory's application context, so no
 * activity is needed.
 */
package com.nd.ui.helper;

import android.widget.Toast;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Short toasts of the settings screen, shown through the application context.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(int resId) {
        Toast.makeText(AppFactory.instance().getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
