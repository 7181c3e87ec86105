/*
 * Callback that fills a SwipeMenu with buttons through addMenuItem.
 */
package com.nd.module_collections.ui.widget.swipemenulistview;

/**
 * Fills the swipe menu of a list row.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
