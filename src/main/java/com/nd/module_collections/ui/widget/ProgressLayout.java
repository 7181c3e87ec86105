/*
 * Draws a progress bar as a gradient-filled rectangle covering mProgress percent of the view's
 * width. onMeasure records the width and height, and setProgress stores the value and asks for a
 * redraw. onDraw builds a new white-to-progress-color gradient on every pass.
 */
package com.nd.module_collections.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.nd.module_collections.R;
import com.nd.sdp.imapp.fix.Hack;

public class ProgressLayout extends View {

    private int mViewHeight;
    private Paint mPaint;
    private int color1;
    private int color2;
    private LinearGradient lg;
    private Context context;
    private int currentProgress;
    private int mProgress;// 当前进度
    private int mViewWidth;

    public ProgressLayout(Context context) {
        super(context);
        this.context = context;
        color1 = getResources().getColor(R.color.white);
        color2 = getResources().getColor(R.color.collections_progress_encolor);
        mPaint = new Paint();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Like the one-argument constructor, this sets the colors and creates mPaint. Either way onDraw
     * has a paint to draw with.
     */
    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        color1 = getResources().getColor(R.color.white);
        color2 = getResources().getColor(R.color.collections_progress_encolor);
        mPaint = new Paint();

    }

    /**
     * 设置当前进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Treated as a percentage; onDraw scales it by width/100 and does not clamp it.
        mProgress = progress;
        this.invalidate();
    }

    int getProgress() {
        return mProgress;
    }

    @Override
    public void setVisibility(int i) {
        // Redraws on every visibility change, so the bar shows the latest progress when it becomes
        // visible again.
        super.setVisibility(i);
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setAntiAlias(true);

        if (mProgress >= 0) {
            // Example: a width of 300 and progress 40 give a gradient and a rectangle that both
            // end at x = 120. Negative progress draws nothing. The gradient end uses integer
            // division, while the rectangle uses float division.
            lg = new LinearGradient(0, 0, mProgress * mViewWidth / 100, mViewHeight, color1, color2, Shader.TileMode.CLAMP);
            mPaint.setShader(lg);
            //进度
            canvas.drawRect(0, 0, mProgress * mViewWidth / 100.0F, mViewHeight, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The sizes are taken straight from the measure specs, before super.onMeasure, and onDraw
        // uses them.
        mViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        mViewHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
