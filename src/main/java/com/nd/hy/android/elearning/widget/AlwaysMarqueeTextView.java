/*
 * Sets up single-line marquee text in the constructor and reports itself as focused, so the
 * scrolling never stops.
 */
package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that keeps scrolling (marquee) even when it does not have the focus.
 */
public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context) {
        this(context, null);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 tells TextView to run the marquee forever.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // TextView runs its marquee only while focused or selected, so always answering true keeps
        // it moving.
        return true;
    }
}
