// Stand-in for the maker's quiz player confirm dialog (com.nd.hy.android.problem.extras), not served by any registry.
package com.nd.hy.android.problem.extras.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A message with an OK button, and a cancel button when asked for.
 */
public class ProblemConfirmDialog extends DialogFragment {

    private static final String KEY_SHOW_CANCEL = "show_cancel";
    private static final String KEY_CANCELABLE = "cancelable";
    private static final String KEY_CONTENT = "content";

    public static ProblemConfirmDialog newInstance(boolean showCancel, boolean cancelable) {
        ProblemConfirmDialog dialog = new ProblemConfirmDialog();
        Bundle args = new Bundle();
        args.putBoolean(KEY_SHOW_CANCEL, showCancel);
        args.putBoolean(KEY_CANCELABLE, cancelable);
        dialog.setArguments(args);
        return dialog;
    }

    public void setContent(String content) {
        getArguments().putString(KEY_CONTENT, content);
    }

    public String getContent() {
        return getArguments().getString(KEY_CONTENT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        setCancelable(args.getBoolean(KEY_CANCELABLE));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(args.getString(KEY_CONTENT))
                .setPositiveButton(android.R.string.ok, null);
        if (args.getBoolean(KEY_SHOW_CANCEL)) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        return builder.create();
    }
}
