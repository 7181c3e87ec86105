// Stand-in for the maker's popup module (com.nd.module_popup), not served by any registry.
package com.nd.module_popup.widget.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast.
 */
public final class NDToastManager {

    private NDToastManager() {
    }

    public static void showToast(Context context, CharSequence message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
