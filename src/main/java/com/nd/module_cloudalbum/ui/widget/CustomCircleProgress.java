/*
 * On each redraw, draws a grey full ring and over it a coloured arc starting from the top.
 * setProgress and setStatus only store the value and ask for a redraw. A new view starts at End,
 * so it shows a full green ring until it is set to Starting.
 */
package com.nd.module_cloudalbum.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round download progress: a grey ring, a blue arc of the progress (0..100) while Starting, a
 * full green ring at End.
 */
public class CustomCircleProgress extends View {

    public enum Status {
        Starting, End
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private Status status = Status.End;

    public CustomCircleProgress(Context context) {
        this(context, null);
    }

    public CustomCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped to the range 0..100: setProgress(150) stores 100 and setProgress(-5) stores 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the width, at least 2 px; a 120 px wide view gets 10 px. The
        // oval is inset by the full stroke on each side.
        float stroke = Math.max(2f, getWidth() / 12f);
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(bounds, paint);
        paint.setColor(status == Status.End ? Color.rgb(0x4c, 0xaf, 0x50) : Color.rgb(0x21, 0x96, 0xf3));
        // The sweep starts at -90 degrees, which is the top, and runs clockwise; progress 25 gives
        // 90 degrees, a quarter of the ring.
        canvas.drawArc(bounds, -90, status == Status.End ? 360 : progress * 3.6f, false, paint);
    }
}
