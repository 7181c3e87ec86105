// Stand-in for the maker's course exercise SDK (com.nd.ele.exercise), whose utils package the first commit holds no
// file of and no registry serves.
package com.nd.ele.exercise.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.nd.app.factory.party.home.R;

/**
 * Tells a guest to sign in before exercising.
 */
public class ExerciseLoginValidateUtil {

    public static final String TAG = "ExerciseLoginDialog";

    public static void showLoginDialog(FragmentManager fragmentManager) {
        if (fragmentManager != null && fragmentManager.findFragmentByTag(TAG) == null) {
            new LoginDialog().show(fragmentManager, TAG);
        }
    }

    public static class LoginDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.ele_exercise_login_first)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
    }
}
