/*
 * Adds to the exercise screens' loading and tip cover a way to show a tip with an image, by
 * showing the plain tip first and then attaching the drawable.
 */
package com.nd.ele.android.exp.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The exam player's loading and tip cover: the exercise screens' one, whose tip can also carry an
 * image above its text.
 */
public class LoadingAndTipView extends com.nd.ele.exercise.view.widget.LoadingAndTipView {

    public LoadingAndTipView(Context context) {
        super(context);
    }

    public LoadingAndTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the tip with the drawable above its text. */
    public void showTipView(int drawableRes, String tip) {
        // No retry listener, so tapping the tip does nothing extra.
        showTipView(drawableRes, tip, null);
    }

    /** Shows the tip with the drawable above its text; tapping it calls retry. */
    public void showTipView(int drawableRes, String tip, View.OnClickListener retry) {
        // The tip is shown before the drawable is set, so the image goes onto the tip this call
        // just displayed.
        showTipView(tip, retry);
        setTipDrawable(drawableRes);
    }
}
