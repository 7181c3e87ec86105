/*
 * A DialogFragment wrapping an indeterminate ProgressDialog whose message travels in the
 * arguments.
 */
package com.nd.android.sdp.netdisk.ui.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * A message with a spinner while the server works.
 */
public class PendingDialog extends DialogFragment {

    private static final String KEY_MESSAGE = "message";

    public static PendingDialog newInstance(String message) {
        PendingDialog dialog = new PendingDialog();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        dialog.setArguments(args);
        // Not cancelable, so Back and outside taps leave it up; the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getArguments().getString(KEY_MESSAGE));
        // Indeterminate: a spinner with no progress value.
        dialog.setIndeterminate(true);
        return dialog;
    }
}
