/*
 * Hides the long-press menu before the delete confirmation appears, so the two never show
 * together. The favourite to delete is the one selectedPosition already holds.
 */
package com.nd.module_collections.ui.fragment;

import android.view.View;

/**
 * "Delete" of the long-press menu: closes the menu and asks to confirm.
 */
class LongClickDeleteListener implements View.OnClickListener {

    final CollectionsListFragment fragment;

    LongClickDeleteListener(CollectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissLongClickMenu();
        fragment.showDeleteConfirm();
    }
}
