/*
 * Subclass that adds nothing: each constructor passes its arguments straight to the e-learning
 * ring widget, so layouts can refer to it by this package's class name.
 */
package com.nd.hy.android.exercise.exam.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The exam screens' gradient progress ring: the e-learning exam widget under this package's name.
 */
public class RingGradientBar extends com.nd.hy.android.elearning.view.exam.widget.RingGradientBar {

    public RingGradientBar(Context context) {
        super(context);
    }

    public RingGradientBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RingGradientBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
