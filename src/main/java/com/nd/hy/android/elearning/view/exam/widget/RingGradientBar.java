/*
 * Draws a thin background circle and a thicker sweep-gradient arc that starts at the top, and
 * animates the arc from zero toward a target progress. autoToMaxProgress posts a Runnable on a
 * Handler. Every 50 ms it adds 4 to the current progress, clamps it to the target, turns it into
 * an angle out of maxProgress (100), notifies the optional listener and redraws. The circle
 * geometry and the shader are computed on the first onDraw, once the view has a size, and kept
 * after that. Colors come from XML attributes, with built-in defaults when an attribute is missing
 * or zero.
 */
package com.nd.hy.android.elearning.view.exam.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hy.android.elearning.R;

/**
 * @Description: 渐变圆圈
 */
public class RingGradientBar extends View {

    /**
     * 矩形
     */
    private RectF rect = new RectF();

    /**
     * 圆环与视图边缘的间距  默认5
     */
    private int barWidth = 5;
    /**
     * 后台圆的宽度
     */
    private int backBarWidth = 2;
    /**
     * 前台圆的宽度
     */
    private int frontBarWidth = 10;

    /**
     * 后台圆的画笔
     */
    private Paint backPaint = new Paint();
    /**
     * 前台圆的画笔
     */
    private Paint frontPaint = new Paint();

    /**
     * 当前绘制的角度
     */
    private int angle = 0;
    /**
     * Canvas angles run clockwise from the positive x axis, so 270 degrees is straight up.
     */
    private int startAngle = 270;// 从上边开始

    /**
     * 最大进度
     */
    private int maxProgress = 100;

    /**
     * 当前的进度
     */
    private int curProgress = 0;

    /**
     * 目标进度
     */
    private int endProgress = 100;

    /**
     * 圆所在的矩形
     */
    private float left, right, bottom, top;

    /**
     * 圆心
     */
    private float cx, cy;

    /**
     * 半径
     */
    private float frontRadius, backRadius;

    /**
     * 前景渐变色与背景色
     */
    private int frontStartColor, frontEndColor, backColor;

    /**
     * 绘制的宽高
     */
    private int height, width;

    /**
     * Created once in setGradientBeforeDraw and attached to frontPaint.
     */
    private Shader gradient;

    private Context context;

    /**
     * Receives curProgress on every animation frame, not the angle.
     */
    private OnSeekChangeListener onSeekChangeListener;

    public interface OnSeekChangeListener {
        void onProgressChange(RingGradientBar view, int newProgress);
    }

    public RingGradientBar(Context context) {
        super(context);
        initView(context, null);
    }

    public RingGradientBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RingGradientBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener onSeekChangeListener) {
        this.onSeekChangeListener = onSeekChangeListener;
    }

    /**
     * Set after the first draw so that the geometry and the gradient are not rebuilt on later
     * frames.
     */
    private boolean hasGradient = false;

    /**
     * Like setPerCent, this sets the target the animation stops at; the divisor maxProgress stays
     * 100.
     */
    public void setMaxProgress(int endProgress) {
        this.endProgress = endProgress;
    }

    /**
     * Takes effect on the next animation frame. It does not start the animation or redraw by
     * itself.
     */
    public void setPerCent(int perCent) {
        this.endProgress = perCent;
    }

    /**
     * 一帧多少毫秒 当前一帧为50毫秒
     */
    private int POST_FRAME_MS = 50;

    /**
     * 自动达到最大的进度
     */
    public void autoToMaxProgress() {
        // Each call posts another chain of frames, and chains running at the same time all advance
        // the same curProgress.
        handler.postDelayed(runnable, POST_FRAME_MS);
    }

    /**
     * 自动达到最大的进度
     *
     * @param frameMS 首帧延迟的毫秒数
     */
    public void autoToMaxProgress(int frameMS) {
        handler.postDelayed(runnable, frameMS);
    }

    /**
     * Created with no argument, so it binds to the looper of the thread that builds the view, and
     * the frames run on that thread.
     */
    Handler handler = new Handler();

    /**
     * Example with endProgress 70: progress goes 4, 8, ... 68, and the 18th frame reaches 72,
     * which is clamped to 70. That gives an angle of 70 / 100 * 360 = 252, and the next run does
     * not repost because 70 is not less than 70.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // A target above 100 is stopped by the angle instead. Progress reaches exactly 100,
            // the angle reaches 360, and the chain ends.
            if (curProgress < endProgress && angle < 360) {
                curProgress += 4;
                if (curProgress >= endProgress) {
                    curProgress = endProgress;
                }
                // The float cast keeps the division from truncating. Integer division would give 0
                // for any progress under 100.
                angle = (int) (curProgress / (float) maxProgress * 360);
                if (angle >= 360) {
                    angle = 360;
                }
                callListener();
                invalidate();
                // Each frame schedules the next one only while the condition above still held, so
                // the chain ends by itself.
                handler.postDelayed(this, POST_FRAME_MS);
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The size is read on the first draw only; a later resize keeps the first rectangle and
        // gradient.
        if (!hasGradient) {
            initDrawRect();
            setGradientBeforeDraw();
            hasGradient = true;
        }
        // 后面的一个圆
        canvas.drawCircle(cx, cy, backRadius, backPaint);
        // 前面的渐变圆弧
        canvas.drawArc(rect, startAngle, angle, false, frontPaint);
        // Drawn in order: the background circle first, so the gradient arc paints on top of it.
        super.onDraw(canvas);
    }

    /**
     * Example 200 by 160: min is 160, so the center is (100, 80) and the front radius is 80 - 5 =
     * 75. The back radius is 75 - 1 = 74 and the arc rectangle is (25, 5, 175, 155).
     */
    private void initDrawRect() {
        width = getWidth();
        height = getHeight();
        // The smaller side fixes the radius, so the ring always fits inside a non-square view.
        int min = (width > height) ? height : width;
        cx = (float) (width / 2);
        cy = (float) (height / 2);
        // Integer division happens before the float conversion, so an odd side loses its half
        // pixel.
        frontRadius = (float) (min / 2 - barWidth);
        backRadius = frontRadius - (backBarWidth / 2);
        left = cx - frontRadius;
        right = cx + frontRadius;
        top = cy - frontRadius;
        bottom = cy + frontRadius;
        rect.set(left, top, right, bottom);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        initAttributeSet(attrs);
        initPaint();
    }

    /**
     * @param attrs：自定义属性 
     * @Description: 初始化自定义属性
     */
    private void initAttributeSet(AttributeSet attrs) {
        // A view built in code has no attrs, so all three colors stay 0 and initPaint supplies the
        // defaults.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RingGradientBar);
            backColor = a
                    .getColor(R.styleable.RingGradientBar_rgb_backColor, 0);
            frontStartColor = a.getColor(R.styleable.RingGradientBar_rgb_frontStartColor, 0);
            frontEndColor = a.getColor(R.styleable.RingGradientBar_rgb_frontEndColor, 0);
            a.recycle();
        }
    }

    /***
     * 
     * @Description: 初始化画笔
     */
    private void initPaint() {
        // 绘制大圆就2个
        // 设置整个绘制背景的圆
        if (backColor == 0) {
            // 0 stands for "not set", so a color given in XML as fully transparent (0) is also
            // replaced by the default.
            backColor = Color.parseColor("#6cbcf1");
        }
        backPaint.setColor(backColor);
        if (frontStartColor == 0) {
            frontStartColor = Color.parseColor("#ffff0000");// 渐变开始颜色
        }
        if (frontEndColor == 0) {
            frontEndColor = Color.parseColor("#ff0000ff");// 渐变结束颜色
        }

        backPaint.setAntiAlias(true);
        frontPaint.setAntiAlias(true);
        backPaint.setStrokeWidth(backBarWidth);
        frontPaint.setStrokeWidth(frontBarWidth);
        backPaint.setStyle(Paint.Style.STROKE);
        frontPaint.setStyle(Paint.Style.STROKE);
        // The arc is stroked, not filled, so only a ring of frontBarWidth pixels is drawn along
        // the rectangle.
        frontPaint.setStrokeCap(Paint.Cap.SQUARE);
    }

    /**
     * 设置当前的渐变效果
     */
    private void setGradientBeforeDraw() {
        // A SweepGradient begins at the positive x axis and sweeps clockwise around the given
        // center.
        gradient = new SweepGradient(getMeasuredWidth() / 2, getMeasuredHeight() / 2, frontStartColor,
                frontEndColor);
        Matrix matrix = new Matrix();
        gradient.getLocalMatrix(matrix);
        // Rotating the gradient by startAngle lines up its start color with the arc's start at the
        // top, so the colors run from the start color to the end color along the drawn arc.
        matrix.setRotate(startAngle, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        gradient.setLocalMatrix(matrix);
        frontPaint.setShader(gradient);
        // Adds a faint dark shadow offset 6 pixels downward under the arc.
        frontPaint.setShadowLayer((float) 8.0, (float) 0.0, (float) 6.0, 0x0f000000);
    }

    /**
     * Called once per animation frame, before invalidate.
     */
    private void callListener() {
        if (onSeekChangeListener != null) {
            onSeekChangeListener.onProgressChange(this, curProgress);
        }
    }
}
