/*
 * Shows a one-time tip about the wrong set and records in private shared preferences that it was
 * shown. Callers check isFirstWrongQuestion and then call showDialog. Creating the dialog is what
 * sets the flag, so the tip counts as seen even if the user dismisses it without confirming.
 */
package com.nd.ele.exercise.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.nd.ele.exercise.R;

/**
 * Tells the user, once, that wrongly answered questions are collected into a wrong set.
 */
public class WrongSetTipDialogFragment extends DialogFragment {

    public static final String TAG = "WrongSetTipDialogFragment";
    private static final String PREFS = "ele_exercise_wrong_set_tip";
    private static final String KEY_SHOWN = "shown";

    /** True until the tip has been shown once. */
    public static boolean isFirstWrongQuestion(Context context) {
        // A null context reports false, so no tip is shown when there is nothing to read the flag
        // from.
        return context != null && !prefs(context).getBoolean(KEY_SHOWN, false);
    }

    public static void showDialog(FragmentManager fragmentManager) {
        // The tag check keeps a second call from adding another dialog while one is already
        // present.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            new WrongSetTipDialogFragment().show(fragmentManager, TAG);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // apply updates the stored values in memory at once and writes them to disk later, so a
        // check right after this already sees true.
        prefs(getActivity()).edit().putBoolean(KEY_SHOWN, true).apply();
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.ele_exercise_wrong_set_tip)
                .setPositiveButton(R.string.ele_exercise_exercise_confirm, null)
                .create();
    }
}
