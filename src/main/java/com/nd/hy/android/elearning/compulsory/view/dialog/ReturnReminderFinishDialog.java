/*
 * A dialog fragment showing the ele_f_remind_finish message with a single OK button that only
 * closes it. newInstance stores the given UserStudyTaskToalert in the fragment's arguments, which
 * are kept when the system recreates the fragment.
 */
package com.nd.hy.android.elearning.compulsory.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;

/**
 * Tells the user that the compulsory task is finished; it carries the server's reminder state.
 */
public class ReturnReminderFinishDialog extends DialogFragment {

    /**
     * Bundle key for the UserStudyTaskToalert argument.
     */
    private static final String KEY_TOALERT = "toalert";

    public static ReturnReminderFinishDialog newInstance(UserStudyTaskToalert toalert) {
        ReturnReminderFinishDialog dialog = new ReturnReminderFinishDialog();
        Bundle args = new Bundle();
        // Stored as a Serializable, so UserStudyTaskToalert must implement Serializable. A null
        // value is stored as null.
        args.putSerializable(KEY_TOALERT, toalert);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.ele_f_remind_finish)
                .setPositiveButton(R.string.ele_f_remind_ok, null)
                .create();
    }
}
