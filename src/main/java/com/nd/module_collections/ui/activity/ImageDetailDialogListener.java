/*
 * Handles the more-menu choices on the image detail screen; each action closes the dialog first.
 * Forward and delete hand the activity's favorite to its presenter, or show a toast when it is
 * null. Open hands over the activity's item. Refresh and copy do nothing.
 */
package com.nd.module_collections.ui.activity;

import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.sdp.imapp.fix.Hack;

class ImageDetailDialogListener implements CollectionsDetailDialog.ItemClickLintener {

    final CollectionsImageDetailActivity activity;
    final CollectionsDetailDialog dialog;

    ImageDetailDialogListener(CollectionsImageDetailActivity activity, CollectionsDetailDialog dialog) {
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
        if (activity.favorite == null) {
            Toast.makeText(activity, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
        } else {
            // The activity is passed both as the context and as the source of the favorite.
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
        // Open gives the presenter the activity's item rather than its favorite, with the activity
        // as context.
        activity.presenter.open(activity.item, activity);
    }
}
