/*
 * Relies on ItemLongClickListener having stored selectedPosition before the menu opened. The menu
 * is dismissed first, then the presenter forwards the favourite at that index with the fragment's
 * activity.
 */
package com.nd.module_collections.ui.fragment;

import android.view.View;

/**
 * "Forward" of the long-press menu: closes the menu and forwards the selected favourite.
 */
class LongClickForwardListener implements View.OnClickListener {

    final CollectionsListFragment fragment;

    LongClickForwardListener(CollectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissLongClickMenu();
        fragment.presenter.forward(fragment.getActivity(), fragment.favorites.get(fragment.selectedPosition));
    }
}
