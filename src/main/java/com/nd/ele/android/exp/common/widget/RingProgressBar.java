/*
 * Lets the countdown ring take progress and maximum as long values and converts them to the whole
 * percent the exercise ring draws.
 */
package com.nd.ele.android.exp.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The exam player's countdown ring: the exercise screens' ring, fed with progress out of a maximum.
 */
public class RingProgressBar extends com.nd.up91.module.exercise.view.widget.RingProgressBar {

    public RingProgressBar(Context context) {
        super(context);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(long progress, long max) {
        // Integer percent, truncated: 30 of 120 gives 25, 119 of 120 gives 99; a zero or negative
        // max gives 0 instead of dividing by zero.
        setPerCent(max <= 0 ? 0 : (int) (progress * 100 / max));
    }
}
