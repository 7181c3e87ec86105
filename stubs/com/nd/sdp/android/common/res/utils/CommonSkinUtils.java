// Stand-in for the maker's common resource library (com.nd.sdp.android.common.res), not served by any registry.
package com.nd.sdp.android.common.res.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * The app's own resources, looked up through the context (the built-in skin).
 */
public final class CommonSkinUtils {

    private CommonSkinUtils() {
    }

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    public static int getDimensionPixelSize(Context context, int dimenResId) {
        return context.getResources().getDimensionPixelSize(dimenResId);
    }

    public static Drawable getDrawable(Context context, int drawableResId) {
        return ContextCompat.getDrawable(context, drawableResId);
    }

    public static float getDimension(Context context, int dimenResId) {
        return context.getResources().getDimension(dimenResId);
    }

    public static android.content.res.TypedArray obtainTypedArray(Context context, int arrayResId) {
        return context.getResources().obtainTypedArray(arrayResId);
    }

    public static int[] getIntArray(Context context, int arrayResId) {
        return context.getResources().getIntArray(arrayResId);
    }

    /** The drawable of the built-in skin, read through the running application; null when none runs. */
    public static Drawable getDrawable(int drawableResId) {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? null : ContextCompat.getDrawable(app, drawableResId);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
