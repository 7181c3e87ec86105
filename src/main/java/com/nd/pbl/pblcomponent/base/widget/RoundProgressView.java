/*
 * Draws a circular progress ring. The setters store the colours and a clamped percentage, then
 * call invalidate. onDraw sizes the stroke from the view, draws the full ring in the base colour,
 * then draws the done part over it from the top. One Paint and one RectF are reused on every draw.
 */
package com.nd.pbl.pblcomponent.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing a progress from 0 to 100: the ring in one colour, the part done in another.
 */
public class RoundProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mRoundColor = Color.LTGRAY;
    private int mRoundProgressColor = Color.GREEN;
    private int mProgress;

    public RoundProgressView(Context context) {
        this(context, null);
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setRoundColor(int color) {
        mRoundColor = color;
        invalidate();
    }

    public void setRoundProgressColor(int color) {
        mRoundProgressColor = color;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped so the sweep never exceeds one turn: setProgress(150) keeps 100 and
        // setProgress(-5) keeps 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the shorter side, at least 2 px, so a 120 by 120 view gets
        // 10. The oval is inset by half the stroke so the line stays inside the view, and a view
        // that is not square gets an ellipse.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 12f);
        mPaint.setStrokeWidth(stroke);
        mOval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        mPaint.setColor(mRoundColor);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(mRoundProgressColor);
        // Starts at -90 degrees, the top, and sweeps clockwise: progress 25 gives 360 * 25 / 100 =
        // 90 degrees.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
    }
}
