/*
 * Builds an overlay with two states that share one frame: a centred spinner while loading, or a
 * full-size tip that calls a retry listener when tapped. It starts hidden. showLoadingView and
 * showTipView each make the frame visible and hide the other child, and dismissLoadingView hides
 * the whole frame whatever it was showing.
 */
package com.nd.ele.exercise.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a screen while it loads, or shows a tip (an error) that retries when tapped.
 */
public class LoadingAndTipView extends FrameLayout {

    private final ProgressBar mLoading;
    private final TextView mTip;

    public LoadingAndTipView(Context context) {
        this(context, null);
    }

    public LoadingAndTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoading = new ProgressBar(context);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mTip = new TextView(context);
        mTip.setGravity(Gravity.CENTER);
        // The tip fills the frame, so the whole overlay area is the retry tap target.
        addView(mTip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public void showLoadingView() {
        setVisibility(VISIBLE);
        mTip.setVisibility(GONE);
        mLoading.setVisibility(VISIBLE);
    }

    public void dismissLoadingView() {
        setVisibility(GONE);
    }

    public void showTipView(String tip, View.OnClickListener retry) {
        setVisibility(VISIBLE);
        mLoading.setVisibility(GONE);
        mTip.setVisibility(VISIBLE);
        mTip.setText(tip);
        // Replaces any earlier listener; with null, a tap on the tip does nothing.
        mTip.setOnClickListener(retry);
    }

    /** Puts the drawable above the tip's text. */
    protected void setTipDrawable(int drawableRes) {
        // Sets only the top drawable; passing 0 removes it.
        mTip.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }

    public CharSequence getTip() {
        return mTip.getText();
    }
}
