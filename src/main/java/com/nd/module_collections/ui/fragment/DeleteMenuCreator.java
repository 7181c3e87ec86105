/*
 * Builds the swipe menu for a row of the favorites list: one transparent delete item that carries
 * the delete icon and is 65 dp wide, converted to pixels against the fragment's activity.
 */
package com.nd.module_collections.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.nd.module_collections.R;
import com.nd.module_collections.ui.utils.DensityUtils;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenu;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenuCreator;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenuItem;
import com.nd.sdp.imapp.fix.Hack;

class DeleteMenuCreator implements SwipeMenuCreator {
    final CollectionsListFragment fragment;

    DeleteMenuCreator(CollectionsListFragment fragmentMock) {
        this.fragment = fragmentMock;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

/**
 * Needs an attached fragment, because both the item and the dp conversion use its activity; at
 * density 2.0, 65 dp becomes 130 px.
 */
@Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(fragment.getActivity());
        deleteItem.setBackground(new ColorDrawable(Color.TRANSPARENT));
        deleteItem.setWidth(DensityUtils.dipToPx(fragment.getActivity(),65));
        deleteItem.setIcon(R.drawable.collections_list_swipe_menu_delete);
        menu.addMenuItem(deleteItem);
    }
}
