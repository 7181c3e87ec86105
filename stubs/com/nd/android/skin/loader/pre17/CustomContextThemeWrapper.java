// Stand-in for the skin SDK's pre-API-17 theme wrapper (com.nd.android.skin.loader.pre17), a package the first commit holds no file of; not served by any registry.
package com.nd.android.skin.loader.pre17;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

/**
 * A context with the given theme and (skin) resources.
 */
public class CustomContextThemeWrapper extends ContextThemeWrapper {

    private final Resources.Theme mTheme;
    private final Resources mResources;

    public CustomContextThemeWrapper(Context base, Resources.Theme theme, Resources resources) {
        super(base, 0);
        mTheme = theme;
        mResources = resources;
    }

    @Override
    public Resources getResources() {
        return mResources != null ? mResources : super.getResources();
    }

    @Override
    public Resources.Theme getTheme() {
        return mTheme != null ? mTheme : super.getTheme();
    }
}
