/*
 * Records which favourite was long-pressed in the fragment's selectedPosition, which the menu's
 * delete and forward actions read later, and then shows that menu.
 */
package com.nd.module_collections.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A long press on a row selects its favourite and opens the delete/forward menu.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final CollectionsListFragment fragment;

    ItemLongClickListener(CollectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - ((ListView) parent).getHeaderViewsCount();
        // Header and footer rows fall outside the favourites, and returning false leaves the press
        // unhandled.
        if (index < 0 || index >= fragment.favorites.size()) {
            return false;
        }
        fragment.selectedPosition = index;
        fragment.showLongClickMenu();
        // True marks the press as consumed, so the list does not also treat it as a tap.
        return true;
    }
}
