/*
 * A dialog fragment showing the ele_f_remind_return_loading message with a single OK button. The
 * button has no listener, so pressing it only closes the dialog.
 */
package com.nd.hy.android.elearning.compulsory.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.nd.hy.android.elearning.compulsory.R;

/**
 * Shown once a day when the user comes back to a compulsory task: the task's progress is being brought up to date.
 */
public class ReturnLoadingDialog extends DialogFragment {

    /**
     * Takes no arguments, so nothing needs restoring when the system recreates the fragment.
     */
    public static ReturnLoadingDialog newInstance() {
        return new ReturnLoadingDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.ele_f_remind_return_loading)
                .setPositiveButton(R.string.ele_f_remind_ok, null)
                .create();
    }
}
