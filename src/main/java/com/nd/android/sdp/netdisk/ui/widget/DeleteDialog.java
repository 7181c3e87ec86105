/*
 * Confirmation for deleting one entry: newInstance stores the entry in the arguments,
 * onCreateDialog asks with a message naming it, and OK hands it back to the activity.
 */
package com.nd.android.sdp.netdisk.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.model.NetDiskDentry;

/**
 * Asks before an entry is deleted; on yes the activity (a {@link DeleteCallback}) deletes it.
 */
public class DeleteDialog extends DialogFragment {

    public interface DeleteCallback {
        void delete(NetDiskDentry dentry);
    }

    private static final String KEY_DENTRY = "dentry";

    /**
     * Kept in the arguments so a re-created fragment still knows the entry; it must be Parcelable.
     */
    public static DeleteDialog newInstance(NetDiskDentry dentry) {
        DeleteDialog dialog = new DeleteDialog();
        Bundle args = new Bundle();
        args.putParcelable(KEY_DENTRY, dentry);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final NetDiskDentry dentry = getArguments().getParcelable(KEY_DENTRY);
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.netdisk_delete_confirm, dentry.getName()))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    // The activity must implement DeleteCallback or the cast throws
                    // ClassCastException; Cancel has no listener and just closes.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((DeleteCallback) getActivity()).delete(dentry);
                    }
                })
                .create();
    }
}
