/*
 * Static menu helpers for the favourites screens; the private constructor keeps the class from
 * being instantiated.
 */
package com.nd.module_collections.ui.utils;

import android.view.MenuItem;

/**
 * Menu helpers of the favourites screens.
 */
public final class MenuUtils {

    private MenuUtils() {
    }

    /** Gives a menu item its icon; a missing item is left alone. */
    public static void setMenuIcon(MenuItem item, int iconResId) {
        // A null item is skipped silently, so callers need not check the item before calling.
        if (item != null) {
            item.setIcon(iconResId);
        }
    }
}
