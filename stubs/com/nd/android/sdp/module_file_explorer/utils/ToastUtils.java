// Stand-in for the maker's file explorer module (com.nd.android.sdp.module_file_explorer), not served by any registry.
package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void display(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
