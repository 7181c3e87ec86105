/*
 * Keeps a bitmap fitted into the view and lets callers zoom and pan it. Three matrices do the
 * work: the base matrix fits and centres the bitmap, the supplementary matrix holds the zoom and
 * pan, and the display matrix is rebuilt as base followed by supplementary each time it is read.
 * Layout and each new bitmap refit the base. Zooming and panning touch only the supplementary
 * matrix, and center() pulls the result back inside the view after a zoom.
 */
package com.nd.android.sdp.common.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that fits its picture in (the base matrix) and lets it be zoomed and panned on top
 * of that (the zoom matrix), keeping the picture centred or against the view's edges.
 */
abstract class ImageViewTouchBase extends ImageView {

    /**
     * Fit of the bitmap into the view; only fitBase rebuilds it.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Zoom and pan applied after the fit; a new bitmap resets it, so every picture starts at scale
     * 1.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch matrix that every getImageViewMatrix call overwrites, so a caller holding the
     * returned reference sees it change.
     */
    private final Matrix mDisplayMatrix = new Matrix();
    /**
     * Reused buffer for reading matrix entries in getScale.
     */
    private final float[] mValues = new float[9];
    private Bitmap mBitmap;

    /**
     * Last bounds passed to onLayout, in parent coordinates, kept for subclasses.
     */
    protected int layoutLeft, layoutTop, layoutRight, layoutBottom;

    ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutLeft = left;
        layoutTop = top;
        layoutRight = right;
        layoutBottom = bottom;
        // The size may have changed, so the fit is recomputed while the zoom and pan are kept.
        if (mBitmap != null) {
            fitBase();
            setImageMatrix(getImageViewMatrix());
        }
    }

    /** Shows the picture fitted into the view, unzoomed. */
    void setImageBitmapResetBase(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
        mSuppMatrix.reset();
        // Before the first layout the width is 0 and the fit would give scale 0, so here the fit
        // is left to onLayout.
        if (getWidth() > 0) {
            fitBase();
        }
        setImageMatrix(getImageViewMatrix());
    }

    private void fitBase() {
        mBaseMatrix.reset();
        // Fits the whole bitmap but never enlarges it more than twice: a 400x200 bitmap in a
        // 1000x1000 view gives min(2.5, 5, 2) = 2 and is drawn as 800x400.
        float scale = Math.min(Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight()), 2f);
        mBaseMatrix.postScale(scale, scale);
        // Centres the scaled bitmap; in the example the offsets are (1000-800)/2 = 100 and
        // (1000-400)/2 = 300.
        mBaseMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f, (getHeight() - mBitmap.getHeight() * scale) / 2f);
    }

    /** The picture's matrix on screen: fitted, then zoomed and panned. */
    protected Matrix getImageViewMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        // postConcat applies the zoom and pan after the fit, so pan distances are in screen
        // pixels.
        mDisplayMatrix.postConcat(mSuppMatrix);
        return mDisplayMatrix;
    }

    /** The zoom over the fitted picture (1 when unzoomed). */
    protected float getScale() {
        mSuppMatrix.getValues(mValues);
        // Only the x scale is read; zoomTo always scales x and y equally, so it stands for both,
        // and panning leaves it unchanged.
        return mValues[Matrix.MSCALE_X];
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        // postScale multiplies, so a relative factor is needed: going from scale 2 to 3 posts 1.5.
        float delta = scale / getScale();
        mSuppMatrix.postScale(delta, delta, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        // Zooming about an off-centre point can leave gaps at the edges, so the picture is pulled
        // back in both directions.
        center(true, true);
    }

    /** Zooms to the scale; the change is made at once. */
    protected void zoomTo(float scale, float centerX, float centerY, float durationMs) {
        zoomTo(scale, centerX, centerY);
    }

    protected void panBy(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /** Pans the picture (and what is drawn over it) by the distance. */
    protected void moveImageBy(float dx, float dy) {
        panBy(dx, dy);
        invalidate();
    }

    /** Centres a picture smaller than the view, and keeps a larger one against the view's edges. */
    protected void center(boolean horizontal, boolean vertical) {
        if (mBitmap == null) {
            return;
        }
        // Maps the bitmap's bounds to screen coordinates to find where it is drawn now.
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (vertical) {
            dy = offset(rect.top, rect.bottom, getHeight());
        }
        if (horizontal) {
            dx = offset(rect.left, rect.right, getWidth());
        }
        if (dx != 0 || dy != 0) {
            panBy(dx, dy);
        }
    }

    private static float offset(float start, float end, int size) {
        // Smaller than the view: shift it to the middle. A span of 100..300 in 1000 gives
        // (1000-200)/2 - 100 = 300, moving it to 400..600.
        if (end - start < size) {
            return (size - (end - start)) / 2f - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }
}
