/*
 * Cancel button of the list's delete confirmation; it closes the dialog and leaves the favourite
 * untouched.
 */
package com.nd.module_collections.ui.fragment;

import android.view.View;

/**
 * "Cancel" of the confirmation: closes it.
 */
class DeleteCancelClickListener implements View.OnClickListener {

    final CollectionsListFragment fragment;

    DeleteCancelClickListener(CollectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.deleteDialog.dismiss();
    }
}
