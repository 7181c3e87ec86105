/*
 * The header view is never a child of the list: the list measures it in onMeasure, places it in
 * onLayout and paints it last in dispatchDraw. On each scroll, refreshHeader asks the listener to
 * fill the header for the first visible group and slides the header up as the next group's row
 * arrives. Scroll listeners set by callers are kept aside and still receive every event.
 */
package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An expandable list that keeps the header of the first visible group pinned at its top; the
 * listener gives the header view and fills it for that group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private OnHeaderUpdateListener mHeaderUpdateListener;
    private OnScrollListener mScrollListener;
    private View mHeaderView;
    private int mHeaderWidth;
    private int mHeaderHeight;

    public PinnedHeaderExpandableListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Goes through super because the override below only stores a listener for forwarding; the
        // list itself stays the real scroll listener.
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        mHeaderUpdateListener = listener;
        // Clearing the listener also drops the header and its size, so nothing more is drawn.
        if (listener == null) {
            mHeaderView = null;
            mHeaderWidth = mHeaderHeight = 0;
            return;
        }
        mHeaderView = listener.getPinnedHeader();
        // measureChild reads the header's layout params, so a header without any is given full
        // width and its own height.
        if (mHeaderView != null && mHeaderView.getLayoutParams() == null) {
            mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        refreshHeader();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            int top = mHeaderView.getTop();
            // Keeps the top that refreshHeader may have shifted, while taking the newly measured
            // width and height.
            mHeaderView.layout(0, top, mHeaderWidth, top + mHeaderHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the rows so the header lies over them; an empty list draws no header.
        if (mHeaderView != null && getFirstVisiblePosition() >= 0 && getCount() > 0) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    /**
     * Fills the header for the first visible group and pushes it up as the next group's row
     * reaches it.
     */
    protected void refreshHeader() {
        if (mHeaderView == null || mHeaderUpdateListener == null) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        int group = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        // A negative group means the first visible row belongs to no group, such as a list header
        // row; the header is then left as it was.
        if (group < 0) {
            return;
        }
        mHeaderUpdateListener.updatePinnedHeader(mHeaderView, group);
        int nextGroupFlatPos = getFlatListPosition(getPackedPositionForGroup(group + 1));
        int offset = 0;
        View next = getChildAt(nextGroupFlatPos - firstVisiblePos);
        // With a header 60 px high and the next group's row at top 40, offset is 40 - 60 = -20, so
        // the header is drawn from -20 to 40 and looks pushed off; with the row at top 80, or with
        // no such row in view, offset stays 0.
        if (next != null && next.getTop() < mHeaderHeight) {
            offset = next.getTop() - mHeaderHeight;
        }
        mHeaderView.layout(0, offset, mHeaderWidth, offset + mHeaderHeight);
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skipped for an empty list, which has no first group to show.
        if (totalItemCount > 0) {
            refreshHeader();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
