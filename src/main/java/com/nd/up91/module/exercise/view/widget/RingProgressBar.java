/*
 * Draws a grey full ring, a coloured arc from the top for the percentage, and the value as centred
 * text, all sized from the view's smaller side.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc shows a percentage, with the number in its middle.
 */
public class RingProgressBar extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mPerCent;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.DKGRAY);
    }

    /** Shows the percentage, kept within 0 to 100. */
    public void setPerCent(int perCent) {
        mPerCent = Math.max(0, Math.min(100, perCent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        mRingPaint.setStrokeWidth(stroke);
        // Insetting by a full stroke width keeps the outer half of the stroke inside the view. For
        // a 200 px side, the stroke is 20 and the oval runs from 20 to 180.
        mOval.set(stroke, stroke, size - stroke, size - stroke);
        mRingPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        mRingPaint.setColor(Color.rgb(0x2E, 0x9E, 0x4F));
        // Starts at -90, which is twelve o'clock, and sweeps clockwise; 25 % gives a 90-degree
        // arc.
        canvas.drawArc(mOval, -90, 360f * mPerCent / 100f, false, mRingPaint);
        mTextPaint.setTextSize(size / 4f);
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline until the digits sit centred vertically.
        canvas.drawText(mPerCent + "%", size / 2f, size / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2f,
                mTextPaint);
    }
}
