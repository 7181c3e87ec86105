/*
 * Ends the refresh state through finishRefresh, the same end a load-more uses.
 */
package com.nd.module_collections.ui.fragment;

/**
 * Ends a pull-to-refresh of the list.
 */
class RefreshRunnable implements Runnable {

    final CollectionsListFragment fragment;

    RefreshRunnable(CollectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skips everything once the fragment has left its activity, which a later run can find.
        if (fragment.isAdded()) {
            fragment.finishRefresh();
        }
    }
}
