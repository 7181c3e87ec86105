// Stand-in for the maker's problem SDK toast helper (com.nd.hy.android.problem.util), not served by
// any registry.
package com.nd.hy.android.problem.util.ui;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /** Shows the message in a short toast; an empty message shows nothing. */
    public static void toast(Context context, String message) {
        if (context == null || message == null || message.length() == 0) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
