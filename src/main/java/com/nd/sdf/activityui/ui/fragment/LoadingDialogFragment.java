/*
 * Builds a progress dialog whose message comes from the fragment's arguments, so the same text is
 * shown again whenever the dialog is recreated from those arguments. newInstance stores the
 * message in a bundle, and onCreateDialog reads it back and turns off closing by a touch outside.
 */
package com.nd.sdf.activityui.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A progress dialog with a message, kept across rotation.
 */
public class LoadingDialogFragment extends DialogFragment {

    private static final String ARG_MESSAGE = "message";

    public static LoadingDialogFragment newInstance(String message) {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // A fragment made without newInstance has no arguments; its dialog then shows no message
        // instead of failing.
        dialog.setMessage(getArguments() == null ? null : getArguments().getString(ARG_MESSAGE));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
