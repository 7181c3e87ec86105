/*
 * Handles the more-menu choices for CollectionsVideoDetailActivity; each action closes the dialog
 * first. Forward and delete hand its favorite to the presenter, or show a toast when it is null.
 * Open hands its videoUrl to AppFactory.goPage. Refresh and copy do nothing.
 */
package com.nd.module_collections.ui.activity;

import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

class VideoDetailDialogListener implements CollectionsDetailDialog.ItemClickLintener {

    final CollectionsVideoDetailActivity activity;
    final CollectionsDetailDialog dialog;

    VideoDetailDialogListener(CollectionsVideoDetailActivity activity, CollectionsDetailDialog dialog) {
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
        if (dialog != null) {
            dialog.dismiss();
        }
        // favorite is null when the activity's intent had no "favorite" extra.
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
            activity.presenter.delete(activity.favorite);
        }
    }

    @Override
    public void copy() {

    }

    @Override
    public void open() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // videoUrl is whatever loadContent resolved; it is null if that method returned early, and
        // is passed on as is.
        AppFactory.instance().goPage(activity, activity.videoUrl);
    }
}
