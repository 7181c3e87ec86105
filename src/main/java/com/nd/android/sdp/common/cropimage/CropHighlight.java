/*
 * Callers build it with the picture bounds, the frame and the view's image matrix, then drive it
 * per touch. getHit picks a code at touch down, and handleMotion applies each move in picture
 * units, clamped to the picture. invalidate then rebuilds the screen rectangle that getHit and
 * draw read.
 */
package com.nd.android.sdp.common.cropimage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * The crop frame over the picture: kept in the picture's coordinates (cropRect) and drawn on
 * screen through the picture's matrix (drawRect). A touch on it is told as a hit: 1 none,
 * 32 inside (move), else the edges to grow (2 left, 4 right, 8 top, 16 bottom).
 */
class CropHighlight {

    /**
     * Bit flags, so a corner touch gives two grow bits, for example left and top give 2|8 = 10;
     * GROW_NONE and MOVE are only ever used alone.
     */
    static final int GROW_NONE = 1;
    static final int GROW_LEFT = 2;
    static final int GROW_RIGHT = 4;
    static final int GROW_TOP = 8;
    static final int GROW_BOTTOM = 16;
    static final int MOVE = 32;

    enum ModifyMode { None, Move, Grow }

    /**
     * Touch tolerance, in screen pixels, around each edge of drawRect.
     */
    private static final float HIT_SLOP = 20f;
    /**
     * Smallest side left when growing, in picture pixels, because handleMotion works in picture
     * units.
     */
    private static final float MIN_SIZE = 25f;

    final Matrix matrix;
    final RectF cropRect;
    Rect drawRect;
    boolean focused;

    private final Rect mImageRect;
    private boolean mHidden;
    private ModifyMode mMode = ModifyMode.None;
    private final Paint mOutline = new Paint();
    private final Paint mShade = new Paint();

    CropHighlight(Rect imageRect, RectF cropRect, Matrix matrix) {
        mImageRect = imageRect;
        this.cropRect = cropRect;
        this.matrix = new Matrix(matrix);
        mOutline.setStyle(Paint.Style.STROKE);
        mOutline.setStrokeWidth(3f);
        mOutline.setColor(Color.WHITE);
        // Half-transparent black that dims the picture outside the frame.
        mShade.setColor(0x88000000);
        invalidate();
    }

    /** Recomputes where the frame is on screen. */
    void invalidate() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        // Rounded to whole screen pixels; it must be redone after every change to cropRect, as
        // handleMotion does.
        drawRect = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    void setFocus(boolean focus) {
        focused = focus;
    }

    boolean hasFocus() {
        return focused;
    }

    void setHidden(boolean hidden) {
        mHidden = hidden;
    }

    void setMode(ModifyMode mode) {
        mMode = mode;
    }

    int getHit(float x, float y) {
        Rect r = drawRect;
        // The slop widens the band along each edge, so a touch just outside a corner still grows
        // that corner.
        boolean inY = y >= r.top - HIT_SLOP && y < r.bottom + HIT_SLOP;
        boolean inX = x >= r.left - HIT_SLOP && x < r.right + HIT_SLOP;
        int edge = 0;
        if (inY && Math.abs(x - r.left) < HIT_SLOP) edge |= GROW_LEFT;
        if (inY && Math.abs(x - r.right) < HIT_SLOP) edge |= GROW_RIGHT;
        if (inX && Math.abs(y - r.top) < HIT_SLOP) edge |= GROW_TOP;
        if (inX && Math.abs(y - r.bottom) < HIT_SLOP) edge |= GROW_BOTTOM;
        if (edge == 0 && r.contains((int) x, (int) y)) edge = MOVE;
        return edge == 0 ? GROW_NONE : edge;
    }

    /** Moves or grows the frame by a finger's move on screen, kept inside the picture. */
    void handleMotion(int edge, float dx, float dy) {
        // A frame of zero on-screen size would divide by zero in the ratios below.
        if (edge == GROW_NONE || drawRect.width() == 0 || drawRect.height() == 0) {
            return;
        }
        // Screen-to-picture scale: a 400-unit frame drawn 200 pixels wide gives xRatio 2, so a
        // 10-pixel drag moves 20 picture units.
        float xRatio = cropRect.width() / drawRect.width();
        float yRatio = cropRect.height() / drawRect.height();
        dx *= xRatio;
        dy *= yRatio;
        if (edge == MOVE) {
            // Limits the shift so the whole frame stays in the picture; a drag of -12 with the
            // frame's left at 5 and the picture's left at 0 becomes -5.
            dx = Math.max(mImageRect.left - cropRect.left, Math.min(mImageRect.right - cropRect.right, dx));
            dy = Math.max(mImageRect.top - cropRect.top, Math.min(mImageRect.bottom - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
        } else {
            // Each grown edge is held MIN_SIZE from its opposite edge and never passes the picture
            // bound.
            if ((edge & GROW_LEFT) != 0) cropRect.left = Math.max(mImageRect.left, Math.min(cropRect.left + dx, cropRect.right - MIN_SIZE));
            if ((edge & GROW_RIGHT) != 0) cropRect.right = Math.min(mImageRect.right, Math.max(cropRect.right + dx, cropRect.left + MIN_SIZE));
            if ((edge & GROW_TOP) != 0) cropRect.top = Math.max(mImageRect.top, Math.min(cropRect.top + dy, cropRect.bottom - MIN_SIZE));
            if ((edge & GROW_BOTTOM) != 0) cropRect.bottom = Math.min(mImageRect.bottom, Math.max(cropRect.bottom + dy, cropRect.top + MIN_SIZE));
        }
        invalidate();
    }

    /** The part of the picture the frame holds, in the picture's pixels. */
    Rect getCropRect() {
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    void draw(Canvas canvas) {
        if (mHidden) {
            return;
        }
        canvas.save();
        // Clips out the frame so the shade covers only the outside; restore removes the clip
        // before the outline is drawn.
        canvas.clipRect(drawRect, Region.Op.DIFFERENCE);
        canvas.drawPaint(mShade);
        canvas.restore();
        mOutline.setColor(mMode == ModifyMode.None ? Color.WHITE : Color.YELLOW);
        canvas.drawRect(drawRect, mOutline);
    }
}
