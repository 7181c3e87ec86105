/*
 * Extends the exam screens' pull-to-refresh layout so that a RecyclerView added directly to it
 * asks a listener for more items when scrolled to the bottom. The caller owns the busy flag: set
 * it when a load starts and clear it when it ends, so the end of the list triggers one request at
 * a time.
 */
package com.nd.ele.android.exp.common.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * The exam screens' pull-to-refresh layout that also asks for more when its list is scrolled to
 * the end.
 */
public class SwipeRefreshLayoutPlus extends com.nd.hy.android.ele.exam.view.widget.SwipeRefreshLayoutPlus {

    /**
     * Called when the list reaches its end while neither refreshing nor already loading more.
     */
    public interface OnLoadMoreListener {
        void onLoadingMore();
    }

    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Only the caller changes this; if it stays true after a load, no further request is ever
     * made.
     */
    private boolean mLoadingMore;

    public SwipeRefreshLayoutPlus(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
    }

    /**
     * Called as each child is added, so only a RecyclerView that is a direct child gets the
     * end-of-list check.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // At the list's end, not refreshing and not loading already: ask for more.
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && !isRefreshing() && !mLoadingMore
                            && mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadingMore();
                    }
                }
            });
        }
    }
}
