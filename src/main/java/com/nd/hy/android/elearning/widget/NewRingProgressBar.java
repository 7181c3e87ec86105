/*
 * Draws a progress ring from a clamped percentage: setPerCent stores the value and invalidates,
 * and onDraw paints the full track and then the partial arc over it in the same oval.
 */
package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing a percentage: a grey track and, over it, a coloured arc from the top, clockwise.
 */
public class NewRingProgressBar extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mPerCent;

    public NewRingProgressBar(Context context) {
        this(context, null);
    }

    public NewRingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Six density-independent pixels, so the ring is equally thick on every screen; at density
        // 2 the stroke is 12 px.
        float stroke = 6 * context.getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.LTGRAY);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setColor(Color.rgb(0x38, 0xad, 0xff));
    }

    /** The share of the ring to fill, 0 to 100 (values outside are clamped). */
    public void setPerCent(int perCent) {
        // Clamping keeps the sweep between 0 and 360 degrees: 150 becomes 100, and -5 becomes 0.
        mPerCent = Math.max(0, Math.min(100, perCent));
        invalidate();
    }

    public int getPerCent() {
        return mPerCent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are centred on their path, so the oval is inset by half the stroke to keep the
        // ring inside the padded area.
        float half = mTrackPaint.getStrokeWidth() / 2;
        mRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(mRect, 0, 360, false, mTrackPaint);
        // -90 starts the arc at twelve o'clock; 25 percent gives a sweep of 360 * 25 / 100 = 90
        // degrees, which is a quarter ring clockwise.
        canvas.drawArc(mRect, -90, 360f * mPerCent / 100, false, mArcPaint);
    }
}
