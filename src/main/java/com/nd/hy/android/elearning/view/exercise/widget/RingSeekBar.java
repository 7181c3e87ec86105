/*
 * Draws a circular progress ring: a full background circle, plus a foreground arc whose sweep is
 * animated in steps through a Handler. The setters only store the target endProgress. The posted
 * Runnable then raises curProgress each frame, turns it into an angle and redraws, until it
 * reaches the target or a full circle. The geometry is recomputed from the current size on every
 * draw, and the stroke widths and colors come from XML attributes read once at construction.
 */
package com.nd.hy.android.elearning.view.exercise.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.utils.Logger;

/**
 * 环形进度条：通过 setMaxProgress()/setPerCent() 设置目标进度，再调用 autoToMaxProgress() 以动画推进到目标进度
 */
public class RingSeekBar extends View {

    public final static String TAG = RingSeekBar.class.getSimpleName();

    private Context context;

    private RectF rect = new RectF();

    private float cx;
    private float cy;
    private float left;
    private float top;
    private float right;
    private float bottom;
    private int width;
    private int height;

    /**
     * Ring thickness in pixels when there is no ringWidth attribute; it is also subtracted from
     * half the smaller side to set the arc's radius.
     */
    private int barWidth = 6;
    /**
     * Copied from the default of 6 at construction, and updated when a ringWidth attribute is read.
     */
    private int backBarWidth = barWidth;
    private int frontBarWidth = barWidth;
    private float backRadius;            // 第二圆半径
    private float frontRadius;           // 第一圆半径

    private static final int DEFAULT_BG_COLOR = 0xFFD9D9D9;
    private static final int DEFAULT_FG_COLOR = 0xFF3598DB;
    /**
     * Keep the default colors when no attributes are given.
     */
    private int backColor = DEFAULT_BG_COLOR;
    private int frontColor = DEFAULT_FG_COLOR;

    private Paint backPaint = new Paint();
    private Paint frontPaint = new Paint();

    /**
     * Current sweep in degrees, from 0 to 360, derived from curProgress in the Runnable.
     */
    private int angle = 0;
    /**
     * Canvas angles run clockwise from 3 o'clock, so 270 starts the arc at the top.
     */
    private int startAngle = 270;
    /**
     * Scales the angle; nothing here changes it, so progress values act as percentages.
     */
    private int maxProgress = 100;
    private int curProgress = 0;
    private int endProgress = 100;
    private OnSeekChangeListener onSeekChangeListener;
    private int POST_FRAME_MS = 10;

    /**
     * Created with no looper argument, so it posts to the thread that built the view, and every
     * frame runs there.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Logger.e(TAG, "runnable", "currentProgress=" + curProgress + ", endProgress=" + endProgress);
            // Ends the chain without posting again, and the last invalidate shows the final state;
            // because curProgress is never reset, a target at or below the current value leaves
            // the ring unchanged.
            if (curProgress >= endProgress || angle >= 360) {
                invalidate();
                return;
            }
            // Each frame adds 4 and clamps to the target: for a target of 50 the steps are 4, 8,
            // …, 48 and then 50, which is 13 frames, and the angle ends at 50/100*360 = 180.
            curProgress += 4;
            if (curProgress >= endProgress) {
                curProgress = endProgress;
            }
            angle = (int) ((float) curProgress / maxProgress * 360);
            if (angle >= 360) {
                angle = 360;
            }
            callListener();
            invalidate();
            handler.postDelayed(this, POST_FRAME_MS);
        }
    };

    public RingSeekBar(Context context) {
        super(context);
        initView(context, null);
    }

    public RingSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RingSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.onSeekChangeListener = listener;
    }

    /**
     * 设置目标进度
     *
     * @param maxProgress 目标进度
     */
    public void setMaxProgress(int maxProgress) {
        // Only the animation target changes; maxProgress, which scales the angle, stays 100.
        endProgress = maxProgress;
    }

    public void setPerCent(int rate) {
        endProgress = rate;
    }

    public void autoToMaxProgress() {
        // Nothing moves until this is called; the first frame comes after 10 ms, or after ms in
        // the overload below.
        handler.postDelayed(runnable, POST_FRAME_MS);
    }

    public void autoToMaxProgress(int ms) {
        handler.postDelayed(runnable, ms);
    }

    protected void reMeasure() {
        width = getWidth();
        height = getHeight();

        int minSize;
        if (width > height) {
            minSize = height;
        } else {
            minSize = width;
        }

        // Example: a 200 by 300 view with a 6 px ring gives minSize 200, center (100, 150),
        // frontRadius 94, backRadius 91 and an arc rect from (6, 56) to (194, 244).
        cx = width / 2;
        cy = height / 2;
        frontRadius = minSize / 2 - barWidth;
        backRadius = frontRadius - backBarWidth / 2;

        left = cx - frontRadius;
        right = cx + frontRadius;
        top = cy - frontRadius;
        bottom = cy + frontRadius;

        rect.set(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on every draw, so the ring follows size changes without a size callback.
        reMeasure();
        canvas.drawCircle(cx, cy, backRadius, backPaint);       // 大圆环
        canvas.drawArc(rect, startAngle, angle, false, frontPaint);// 进度条圆环

        super.onDraw(canvas);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Attributes are read before the paints are set up, because initPaint copies the widths
        // and colors that the attributes may change.
        initAttributeSet(attrs);
        initPaint();
    }

    private void initAttributeSet(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RingSeekBar);
            barWidth = a.getDimensionPixelSize(R.styleable.RingSeekBar_ringWidth, 6);
            backBarWidth = barWidth;
            frontBarWidth = barWidth;

            backColor = a.getColor(R.styleable.RingSeekBar_backColor, DEFAULT_BG_COLOR);
            frontColor = a.getColor(R.styleable.RingSeekBar_frontColor, DEFAULT_FG_COLOR);
            a.recycle();
        }
    }

    private void initPaint() {
        backPaint.setColor(backColor);
        frontPaint.setColor(frontColor);

        backPaint.setAntiAlias(true);
        frontPaint.setAntiAlias(true);
        backPaint.setStrokeWidth(backBarWidth);
        frontPaint.setStrokeWidth(frontBarWidth);

        backPaint.setStyle(Paint.Style.STROKE);
        frontPaint.setStyle(Paint.Style.STROKE);
    }

    private void callListener() {
        if (onSeekChangeListener != null) {
            // Called once per animation frame with the clamped value, including the final target,
            // but not when a frame finds the target already reached.
            onSeekChangeListener.onProgressChange(this, curProgress);
        }
    }

    public interface OnSeekChangeListener {
        void onProgressChange(RingSeekBar view, int newProgress);
    }
}
