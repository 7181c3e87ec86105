/*
 * Finishes the list's loading state through the same finishRefresh call a pull-to-refresh uses.
 */
package com.nd.module_collections.ui.fragment;

/**
 * Ends a load-more of the list.
 */
class LoadMoreRunnable implements Runnable {

    final CollectionsListFragment fragment;

    LoadMoreRunnable(CollectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // It can run after the fragment has left its activity, and then nothing is touched.
        if (fragment.isAdded()) {
            fragment.finishRefresh();
        }
    }
}
