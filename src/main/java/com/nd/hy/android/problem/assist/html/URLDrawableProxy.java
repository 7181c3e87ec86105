/*
 * Placeholder Drawable whose picture is swapped in later. setBitmapResource wraps a bitmap in a
 * BitmapDrawable sized to the requested width. Size queries and drawing all go to that inner
 * drawable, so before a bitmap arrives it reports 0×0 and draws nothing. The loaded flag is kept
 * separately for the caller to record how loading went.
 */
package com.nd.hy.android.problem.assist.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The drawable an html image span holds while its picture loads: it draws whichever bitmap it
 * was last given, scaled to the given width.
 */
public class URLDrawableProxy extends Drawable {

    private Drawable mDrawable;
    /**
     * Set only through setLoadedSuccessful; nothing in this class reads it.
     */
    private boolean mLoadedSuccessful;

    /** Shows the bitmap at the width, keeping its aspect ratio. */
    public void setBitmapResource(Context context, Bitmap bitmap, int width) {
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // Height keeps the aspect ratio in integer math, e.g. a 400×300 bitmap at width 200 gives
        // 300*200/400 = 150. A zero-width bitmap yields height 0 instead of dividing by zero.
        int height = bitmap.getWidth() == 0 ? 0 : bitmap.getHeight() * width / bitmap.getWidth();
        drawable.setBounds(0, 0, width, height);
        mDrawable = drawable;
    }

    public void setLoadedSuccessful(boolean loadedSuccessful) {
        mLoadedSuccessful = loadedSuccessful;
    }

    public boolean isLoadedSuccessful() {
        return mLoadedSuccessful;
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size is the inner drawable's bounds, which is how the text layout learns
        // how much room the image takes.
        return mDrawable == null ? 0 : mDrawable.getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable == null ? 0 : mDrawable.getBounds().height();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mDrawable != null) {
            mDrawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (mDrawable != null) {
            mDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (mDrawable != null) {
            mDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, since the inner bitmap may have transparency or be absent.
        return PixelFormat.TRANSLUCENT;
    }
}
