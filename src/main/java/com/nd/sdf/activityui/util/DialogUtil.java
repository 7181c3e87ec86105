/*
 * Builds and shows a blocking progress dialog in one call. The caller owns the returned dialog and
 * must dismiss it, since the user cannot cancel it.
 */
package com.nd.sdf.activityui.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Dialogs of the activity UI.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    /** Shows and returns an indeterminate progress dialog that the user cannot cancel. */
    public static ProgressDialog showProgressDialog_(Context context, String title, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
