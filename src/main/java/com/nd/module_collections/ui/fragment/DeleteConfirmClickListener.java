/*
 * Confirm button of the list's delete confirmation. It always closes the dialog, then asks the
 * presenter to delete the selected favourite.
 */
package com.nd.module_collections.ui.fragment;

import android.view.View;

/**
 * "Delete" of the confirmation: closes it and deletes the selected favourite on the server.
 */
class DeleteConfirmClickListener implements View.OnClickListener {

    final CollectionsListFragment fragment;

    DeleteConfirmClickListener(CollectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.deleteDialog.dismiss();
        // A selection of -1, or one left past the end after the list shrank, is skipped instead of
        // throwing IndexOutOfBoundsException.
        if (fragment.selectedPosition >= 0 && fragment.selectedPosition < fragment.favorites.size()) {
            fragment.presenter.delete(fragment.favorites.get(fragment.selectedPosition));
        }
    }
}
