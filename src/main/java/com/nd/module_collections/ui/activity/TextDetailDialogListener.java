/*
 * Forward and delete dismiss the menu and hand the text activity's favorite to its presenter, or
 * show a toast when that favorite is null. Refresh does nothing, and copy works on the activity's
 * contentView directly.
 */
package com.nd.module_collections.ui.activity;

import android.content.Context;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Menu actions for the text detail screen; copy puts the shown text on the clipboard, open does
 * nothing.
 */
class TextDetailDialogListener implements CollectionsDetailDialog.ItemClickLintener {

    final CollectionsTextDetailActivity activity;
    final CollectionsDetailDialog dialog;

    TextDetailDialogListener(CollectionsTextDetailActivity activity, CollectionsDetailDialog dialog) {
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
        // favorite comes from the intent's "favorite" extra and is null when it was missing.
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
        if (dialog != null) {
            dialog.dismiss();
        }
        // Uses the older android.text.ClipboardManager, the same class the activity's long-press
        // copy uses.
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is copied as displayed: unlike the activity's long-press copy, mention spans
        // are not replaced with their URLs and whitespace is not trimmed.
        cmb.setText(activity.contentView.getText());
    }

    @Override
    public void open() {

    }
}
