/*
 * The list is its own scroll listener, so a caller's setOnScrollListener replaces it and ends
 * load-more; mLoading blocks the listener between a request and loadComplete.
 */
package com.nd.module_im.group.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks its listener for more rows when it is scrolled to its end, once until
 * loadComplete is called.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Set when more rows are asked for; if loadComplete is never called, e.g. after a failed load,
     * no further request is made.
     */
    private boolean mLoading;

    public LoadMoreListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /** The rows asked for have come (or will not come); the list may ask again. */
    public void loadComplete() {
        mLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list never asks. E.g. first visible 5, visible 5, total 10: 5 + 5 >= 10, so the
        // end is in view.
        if (mOnLoadMoreListener != null && !mLoading && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            mLoading = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }
}
