/*
 * A LinearLayout subclass that adds no behaviour; its two constructors only pass through, the
 * second allowing it to be inflated from XML.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CompletionOptionView extends LinearLayout{

    public CompletionOptionView(Context context) {
        super(context);
    }

    public CompletionOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
