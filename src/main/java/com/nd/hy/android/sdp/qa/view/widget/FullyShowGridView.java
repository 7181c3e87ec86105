/*
 * A GridView that never scrolls on its own: it measures itself tall enough for every row.
 */
package com.nd.hy.android.sdp.qa.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that takes the height of all its rows (for use inside a scrolling list).
 */
public class FullyShowGridView extends GridView {

    public FullyShowGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size that fits in a MeasureSpec's size bits (Integer.MAX_VALUE
        // >> 2) makes GridView measure all rows, so its height becomes the sum of the rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
