/*
 * Sets a drawable resource as a menu item's icon and does nothing for a null item.
 */
package com.nd.module_cloudalbum.ui.util;

import android.support.annotation.DrawableRes;
import android.view.MenuItem;

/**
 * Sets a menu item's icon in code (the toolbar's theme picks the icon otherwise).
 */
public final class MenuIconUtil {

    private MenuIconUtil() {
    }

    public static void setIcon(MenuItem item, @DrawableRes int iconRes) {
        if (item != null) {
            item.setIcon(iconRes);
        }
    }
}
