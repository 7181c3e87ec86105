/*
 * Shows a short toast from any thread by posting to the main looper, using the exception's message
 * or a fallback string resource.
 */
package com.nd.sdp.star.starmodule.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Toasts of the star module, shown on the main thread with the application context.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    /**
     * Shows the exception's message, or the string defaultResId when it has none.
     */
    public static void show(Exception e, final int defaultResId) {
        final Context context = AppContextUtils.getContext();
        // Without an application context nothing is shown.
        if (context == null) {
            return;
        }
        // The message is read on the calling thread; a null exception counts as having no message.
        final String message = e != null ? e.getMessage() : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // An empty message also falls back to defaultResId.
                String text = TextUtils.isEmpty(message) ? context.getString(defaultResId) : message;
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
