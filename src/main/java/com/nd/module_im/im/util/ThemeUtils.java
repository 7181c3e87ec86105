/*
 * Resolves theme attributes and skin drawables. Both methods return 0, or do nothing, when there
 * is nothing to resolve.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.MenuItem;

import com.nd.android.skin.loader.SkinManager;

/**
 * Resources that follow the screen's theme or the loaded skin.
 */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    /** The resource id the context's theme gives this attribute; 0 when the theme has none. */
    public static int getAttrResourceId(Context context, int attr) {
        TypedValue value = new TypedValue();
        // The true argument follows theme references to the final resource.
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        return value.resourceId;
    }

    /** Sets the menu icon as the loaded skin draws it (the app's own icon without a skin). */
    public static void setMenuIconFromSkin(MenuItem menuItem, int iconRes) {
        // A null item or a zero icon id leaves the menu item as it is.
        if (menuItem == null || iconRes == 0) {
            return;
        }
        menuItem.setIcon(SkinManager.getInstance().getSystemSkinContext().getDrawable(iconRes));
    }
}
