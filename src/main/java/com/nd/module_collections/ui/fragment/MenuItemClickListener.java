/*
 * Any swipe-menu button press stores the row's position as the selected favourite and opens the
 * same delete confirmation the long-press menu uses. The button index and the menu are not looked
 * at.
 */
package com.nd.module_collections.ui.fragment;

import com.nd.module_collections.ui.widget.PullToRefreshSwipeMenuListView;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenu;

/**
 * The one swipe menu button of a row (delete) asks to confirm deleting that row's favourite.
 */
class MenuItemClickListener implements PullToRefreshSwipeMenuListView.OnMenuItemClickListener {

    final CollectionsListFragment fragment;

    MenuItemClickListener(CollectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // position is stored as given, without the header offset the tap listeners subtract.
        fragment.selectedPosition = position;
        fragment.showDeleteConfirm();
        return false;
    }
}
