/*
 * Handles the more-menu choices on the file detail screen. Forward and delete close the dialog and
 * hand the activity's favorite to its presenter, or show a toast when that favorite is null.
 * Refresh, copy and open do nothing. Unlike the audio screen's listener, nothing is stopped before
 * acting.
 */
package com.nd.module_collections.ui.activity;

import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.sdp.imapp.fix.Hack;

class FileDetailDialogListener implements CollectionsDetailDialog.ItemClickLintener {


    final CollectionsFileDetailActivity activity;
    final CollectionsDetailDialog dialog;

    FileDetailDialogListener(CollectionsFileDetailActivity activity, CollectionsDetailDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void forward() {
        // The dialog reference can be null, so dismissal is guarded and the action still runs.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (activity.favorite == null) {
            Toast.makeText(activity, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
        } else {
            activity.presenter.forward(activity, activity.favorite);
        }
    }

    @Override
    public void delete() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (activity.favorite == null) {
            Toast.makeText(activity, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
        } else {
            // The favorite is passed unchanged; the presenter decides what deleting it involves.
            activity.presenter.delete(activity.favorite);
        }
    }

    @Override
    public void copy() {

    }

    @Override
    public void open() {

    }
}
