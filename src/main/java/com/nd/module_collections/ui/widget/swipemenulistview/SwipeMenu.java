/*
 * Ordered list of buttons. SwipeMenuLayout makes one button per item in this order and reports a
 * tap by the item's position here.
 */
package com.nd.module_collections.ui.widget.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown when a list row is swiped to the left.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
