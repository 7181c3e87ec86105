/*
 * Static helpers that show short toasts, built either from a Throwable or from resources.
 */
package com.nd.android.sdp.netdisk.ui.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.sdp.netdisk.R;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * The net disk's toasts: an error's message, or a text over an icon.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void toastException(Context context, Throwable throwable) {
        String message = throwable.getMessage();
        // A null or empty message falls back to the request-failed text; a message of only spaces
        // is not empty and shows as is.
        Toast.makeText(context, message == null || message.isEmpty() ? context.getString(R.string.netdisk_request_failed) : message,
                Toast.LENGTH_SHORT).show();
    }

    public static void displayIconToast(int textRes, int iconRes) {
        // The application context is used, so no activity is needed.
        Context context = AppFactory.instance().getApplicationContext();
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(textRes);
        // The icon sits in the top slot, above the text.
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
