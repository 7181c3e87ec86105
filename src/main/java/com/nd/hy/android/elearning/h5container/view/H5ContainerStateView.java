/*
 * A full-size, centred TextView covers the page. Callers set its text and call showContent to
 * remove the cover once the page is ready.
 */
package com.nd.hy.android.elearning.h5container.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.h5container.R;

/**
 * Covers the page while it loads (with the load-failed text ready), and hides once the page is
 * shown.
 */
public class H5ContainerStateView extends FrameLayout {

    private final TextView mText;

    public H5ContainerStateView(Context context) {
        this(context, null);
    }

    public H5ContainerStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the shown text to the e_h5container_loading string resource.
     */
    public void setLodingFailDefaultString() {
        mText.setText(R.string.e_h5container_loading);
    }

    public void showContent() {
        // GONE also frees the space, and no method here makes the view visible again.
        setVisibility(GONE);
    }
}
