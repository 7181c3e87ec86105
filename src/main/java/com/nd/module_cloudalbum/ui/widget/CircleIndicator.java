/*
 * Builds one plain child view per adapter page when a pager is attached, then recolours all of
 * them whenever the pager reports a new page. The number of dots is fixed when the pager is
 * attached.
 */
package com.nd.module_cloudalbum.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots under a pager, one per page; the dot of the current page is dark.
 */
public class CircleIndicator extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFF666666;
    private static final int COLOR_NORMAL = 0xFFCCCCCC;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        // A pager without an adapter gets no dots. Pages added later need another setViewPager
        // call, and each such call adds one more page listener.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // Six dp in pixels: at density 2.0 a dot is 12 px wide with 6 px margins on each side, so
        // neighbouring dots sit 12 px apart.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, lp);
        }
        select(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    /**
     * Gives every dot a new oval drawable, dark only at position. A position that has no dot
     * leaves all the dots light.
     */
    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}
