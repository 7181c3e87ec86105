/*
 * Turns a row tap into a call on that row's own view. The list position is shifted past the header
 * rows, and a swipe-menu wrapper is unwrapped to the row it holds. The row then receives the
 * fragment together with the index of its favourite.
 */
package com.nd.module_collections.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.module_collections.ui.widget.ListItem.ICollectionListItem;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenuLayout;

/**
 * A tap on a row opens the detail screen of its favourite (the row knows which), for a result.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    final CollectionsListFragment fragment;

    ItemClickListener(CollectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows count in position but not among the favourites. For example, with one header
        // a tap at position 3 is index 2.
        int index = position - ((ListView) parent).getHeaderViewsCount();
        View item = view instanceof SwipeMenuLayout ? ((SwipeMenuLayout) view).getContentView() : view;
        // A tap on a header gives a negative index and is dropped, as is any row view that is not
        // an ICollectionListItem.
        if (index >= 0 && item instanceof ICollectionListItem) {
            ((ICollectionListItem) item).setClickListener(fragment, index);
        }
    }
}
