/*
 * Passes a DiffUtil result's changes on to a RecyclerView adapter. When a row is inserted or moved
 * to position 0 while the first row is in view, the list scrolls back to the top, so that the new
 * first row is seen instead of being pushed out of view above.
 */
package com.nd.module_im.im.util;

import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Hands the changes a list diff found to the list's adapter. A row inserted at the top while the
 * list shows its top is scrolled into view, so new conversations are seen.
 */
public class DiffListUpdateCallback implements ListUpdateCallback {
    private final RecyclerView mRecyclerView;
    private final RecyclerView.Adapter mAdapter;

    public DiffListUpdateCallback(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        mRecyclerView = recyclerView;
        mAdapter = adapter;
    }

    @Override
    public void onInserted(int position, int count) {
        // The check is done before notifying, because the notify shifts the visible positions.
        boolean atTop = isShowingTop();
        mAdapter.notifyItemRangeInserted(position, count);
        if (position == 0 && atTop) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onRemoved(int position, int count) {
        mAdapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        boolean atTop = isShowingTop();
        mAdapter.notifyItemMoved(fromPosition, toPosition);
        if (toPosition == 0 && atTop) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        mAdapter.notifyItemRangeChanged(position, count, payload);
    }

    private boolean isShowingTop() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // Only LinearLayoutManager lists count; any other layout manager never scrolls. Position
        // -1, meaning no visible row, also counts as the top.
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() <= 0;
    }
}
