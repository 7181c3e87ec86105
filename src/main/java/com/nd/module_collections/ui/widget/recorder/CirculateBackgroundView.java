/*
 * Draws a pie wedge that grows clockwise from the top to a full circle over a given duration.
 * startAnimation records the start time and posts a self-rescheduling Runnable. Each tick either
 * ends the animation once the duration has passed, or invalidates the view and reposts itself.
 * onDraw derives the sweep from elapsed wall time, so the tick rate sets only smoothness, not the
 * angle. endAnimation tells the observer only when a run was in progress. Taps reach the click
 * listener through the view's own OnClickListener.
 */
package com.nd.module_collections.ui.widget.recorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle that sweeps round while a voice plays (one turn over its length); the observer hears
 * when it starts and ends, and a tap goes to the click listener.
 */
public class CirculateBackgroundView extends View {

    public interface AnimationObserver {
        void onAnimationStart();

        void onAnimationEnd();
    }

    public interface OnAnimationClickListener {
        void onAnimationClick(View view);
    }

    /**
     * Base frame length, scaled by mSpeed in the tick.
     */
    private static final int FRAME_MS = 40;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AnimationObserver mObserver;
    private OnAnimationClickListener mClickListener;
    private int mSpeed = 10;
    private long mStart;
    private int mDuration;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            // A duration of zero or less ends the run on the first tick.
            if (System.currentTimeMillis() - mStart >= mDuration) {
                endAnimation();
                return;
            }
            invalidate();
            // Delay is FRAME_MS*10/speed with integer division. Speed 10 gives 40 ms, speed 20
            // gives 20 ms and speed 3 gives 133 ms. A speed of 0 or less counts as 1, giving 400
            // ms.
            postDelayed(this, FRAME_MS * 10 / Math.max(mSpeed, 1));
        }
    };

    public CirculateBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x8038ADFF);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onAnimationClick(v);
                }
            }
        });
    }

    public void setAnimationObserver(AnimationObserver observer) {
        mObserver = observer;
    }

    public void setOnAnimationClickListener(OnAnimationClickListener listener) {
        mClickListener = listener;
    }

    /** Redraws faster with a higher speed. */
    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public boolean isAnimating() {
        return mRunning;
    }

    public void startAnimation(int durationMs) {
        mDuration = durationMs;
        mStart = System.currentTimeMillis();
        mRunning = true;
        if (mObserver != null) {
            mObserver.onAnimationStart();
        }
        // Clears any pending tick so that a restart never runs two tick chains. A restart fires
        // onAnimationStart again without an onAnimationEnd for the earlier run.
        removeCallbacks(mTick);
        post(mTick);
    }

    public void endAnimation() {
        boolean wasRunning = mRunning;
        mRunning = false;
        removeCallbacks(mTick);
        // Redraws so that onDraw, now seeing mRunning false, leaves the wedge off.
        invalidate();
        if (wasRunning && mObserver != null) {
            mObserver.onAnimationEnd();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips the division below when the duration is zero.
        if (!mRunning || mDuration <= 0) {
            return;
        }
        // Example: duration 2000 ms, 500 ms elapsed, ratio 0.25, sweep 90 degrees. min caps the
        // sweep at 360 if a frame draws after the duration but before the tick ends the run.
        float sweep = 360f * Math.min(1f, (System.currentTimeMillis() - mStart) / (float) mDuration);
        // Start angle -90 is the top, since Canvas angles run clockwise from the right.
        canvas.drawArc(0, 0, getWidth(), getHeight(), -90, sweep, true, mPaint);
    }
}
