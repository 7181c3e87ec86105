/*
 * Shows an indeterminate ProgressDialog from its constructor. The caller keeps the instance and
 * dismisses it when the work ends.
 */
package com.nd.module_im.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A waiting dialog with a message; it shows as soon as it is made.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setIndeterminate(true);
        show();
    }
}
