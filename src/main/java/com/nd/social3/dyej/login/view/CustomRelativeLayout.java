/*
 * A RelativeLayout that tells a registered listener when its height changes while its width stays
 * the same. It judges the change by comparing the screen height with the window's visible display
 * frame. init reads the screen height from the hosting Activity's default display. onMeasure keeps
 * the last measure specs, and onSizeChanged computes the height gap, calls the listener and then
 * measures again.
 */
package com.nd.social3.dyej.login.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.widget.RelativeLayout;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 为了实现监听软键盘弹出和关闭
 */
public class CustomRelativeLayout extends RelativeLayout {

    public CustomRelativeLayout(Context context) {
        super(context);
        // Outside edit mode, init casts the context to Activity, so a non-Activity context throws
        // ClassCastException.
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private int width;
    private int height;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These are packed MeasureSpec values (mode plus size), reused by onSizeChanged.
        width = widthMeasureSpec;
        height = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int heightDiff;
    private OnSizeChangedListener listener;
    public int screenHeight;
    private boolean sizeChanged = false;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        Rect r = new Rect();
        getWindowVisibleDisplayFrame(r);
        // For example, a screenHeight of 1920 and a visible frame from 0 to 1100 give a heightDiff
        // of 820.
        heightDiff = screenHeight - (r.bottom - r.top);
        // Only changes that keep the width and go between two nonzero heights are reported, so the
        // first layout, where oldh is 0, is skipped.
        if (listener != null && w == oldw && h != 0 && oldh != 0) {
            // The threshold is a quarter of the screen height: with 1920, 820 > 480 gives true.
            sizeChanged = heightDiff>screenHeight/4?true:false;

            listener.onSizeChange(sizeChanged, heightDiff);
            measure(width - w + getWidth(), height - h + getHeight());
        }
    }

    public void setOnSizeChangedListener(
            OnSizeChangedListener listener) {

        this.listener = listener;
    }

    private void init(Context context) {

        if (!isInEditMode()) {
            Activity activity = (Activity) context;
            Display display = activity.getWindowManager()
                    .getDefaultDisplay();
            this.screenHeight = display.getHeight();
        }
    }

    public interface OnSizeChangedListener {

        void onSizeChange(boolean shown, int h);
    }
}
