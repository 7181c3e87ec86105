// Stand-in for the maker's common resource library (com.nd.sdp.android.common.res), not served by any registry.
package com.nd.sdp.android.common.res;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

/**
 * Helpers for themed contexts: a context wrapped in a theme, an inflater that uses it, and the
 * activity under a chain of wrappers.
 */
public final class StyleUtils {

    private StyleUtils() {
    }

    public static Context getThemeContext(Context context, int themeResId) {
        return new ContextThemeWrapper(context, themeResId);
    }

    public static LayoutInflater getThemeInflater(Context context, int themeResId) {
        return LayoutInflater.from(context).cloneInContext(getThemeContext(context, themeResId));
    }

    /** The activity under the theme wrappers of this context, or null when there is none. */
    public static Activity contextThemeWrapperToActivity(Context context) {
        return contextWrapperToActivity(context);
    }

    /** The activity under the wrappers of this context, or null when there is none. */
    public static Activity contextWrapperToActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }
}
