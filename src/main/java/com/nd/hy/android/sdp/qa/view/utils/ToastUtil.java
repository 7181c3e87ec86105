/*
 * Shows a message as a short toast in the given context; every call makes a new toast.
 */
package com.nd.hy.android.sdp.qa.view.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
