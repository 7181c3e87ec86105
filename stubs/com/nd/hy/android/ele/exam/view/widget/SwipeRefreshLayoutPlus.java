// Stand-in for the maker's exam SDK pull-to-refresh layout (com.nd.hy.android.ele.exam.view.widget), not served by any registry.
package com.nd.hy.android.ele.exam.view.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The support library's pull-to-refresh layout.
 */
public class SwipeRefreshLayoutPlus extends SwipeRefreshLayout {

    public SwipeRefreshLayoutPlus(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private android.widget.ScrollView mScrollView;

    /**
     * The scroll view inside; the pull only refreshes when it is scrolled to its top.
     */
    public void setScrollview(android.widget.ScrollView scrollView) {
        mScrollView = scrollView;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mScrollView != null) {
            return mScrollView.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }
}
