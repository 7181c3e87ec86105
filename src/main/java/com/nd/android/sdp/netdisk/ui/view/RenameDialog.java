/*
 * Rename dialog for one net disk entry: newInstance packs the entry, the names in the list and the
 * folder flag into arguments, onCreateDialog builds an edit box pre-filled with the current name,
 * and the OK handler checks the typed name before calling back.
 */
package com.nd.android.sdp.netdisk.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.model.NetDiskDentry;

import java.util.ArrayList;

/**
 * Asks for an entry's new name; an empty name or one that the list already shows is refused, else
 * the activity (a {@link CallBack}) renames the entry.
 */
public class RenameDialog extends DialogFragment {

    public interface CallBack {
        void setNewName(NetDiskDentry dentry, String newName, String originalName);
    }

    private static final String KEY_DENTRY = "dentry";
    private static final String KEY_NAMES = "names";
    private static final String KEY_IS_DIR = "is_dir";

    /**
     * Everything goes into the arguments Bundle because the framework re-creates a DialogFragment
     * from its arguments, for example after rotation; the entry must therefore be Parcelable.
     */
    public static RenameDialog newInstance(NetDiskDentry dentry, ArrayList<String> names, boolean isDir) {
        RenameDialog dialog = new RenameDialog();
        Bundle args = new Bundle();
        args.putParcelable(KEY_DENTRY, dentry);
        args.putStringArrayList(KEY_NAMES, names);
        args.putBoolean(KEY_IS_DIR, isDir);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final NetDiskDentry dentry = getArguments().getParcelable(KEY_DENTRY);
        // May be null, which turns the duplicate check off.
        final ArrayList<String> names = getArguments().getStringArrayList(KEY_NAMES);
        final EditText input = new EditText(getActivity());
        input.setId(R.id.netdisk_rename_input);
        input.setText(dentry.getName());
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getBoolean(KEY_IS_DIR) ? R.string.netdisk_rename_folder : R.string.netdisk_rename_file)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    // The hosting activity must implement CallBack or the cast throws
                    // ClassCastException; the name before the edit is passed as originalName.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming comes first, so "  b.txt " is checked as "b.txt".
                        String newName = input.getText().toString().trim();
                        // Returning here renames nothing, yet the dialog still closes, since an
                        // AlertDialog button dismisses it.
                        if (newName.isEmpty()) {
                            return;
                        }
                        // With names [a.txt, b.txt] and entry a.txt: b.txt is refused, while a.txt
                        // passes and is sent on unchanged.
                        if (!newName.equals(dentry.getName()) && names != null && names.contains(newName)) {
                            Toast.makeText(getActivity(), R.string.netdisk_name_exists, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ((CallBack) getActivity()).setNewName(dentry, newName, dentry.getName());
                    }
                })
                .create();
    }
}
