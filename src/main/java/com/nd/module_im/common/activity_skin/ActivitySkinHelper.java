/*
 * Thin wrappers over ContextCompat. getColor and getDrawable read a resource directly, and the
 * skin variants delegate to them, so both pairs return the same values.
 */
package com.nd.module_im.common.activity_skin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Colours and drawables of the chat screens. The app ships one skin, so every lookup reads the
 * app's own resources.
 */
public final class ActivitySkinHelper {

    private ActivitySkinHelper() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /** The skin's colour for colorRes. */
    public static int getSkinColor(Context context, int colorRes) {
        return getColor(context, colorRes);
    }

    /** The skin's drawable for drawableRes, or null when there is none. */
    public static Drawable getSkinDrawable(Context context, int drawableRes) {
        // ContextCompat throws a RuntimeException for an id that does not resolve. Here it becomes
        // null, whereas getSkinColor lets the same kind of failure propagate.
        try {
            return getDrawable(context, drawableRes);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
