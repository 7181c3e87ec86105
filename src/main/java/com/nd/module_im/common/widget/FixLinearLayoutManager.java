/*
 * Wraps the layout pass of LinearLayoutManager in a catch of IndexOutOfBoundsException.
 */
package com.nd.module_im.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A LinearLayoutManager that survives a layout pass over a list whose adapter changed under it
 * (RecyclerView's "Inconsistency detected" IndexOutOfBoundsException): the pass is dropped and the
 * next one lays the list out again.
 */
public class FixLinearLayoutManager extends LinearLayoutManager {

    public FixLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The exception is only printed, not rethrown, so the app keeps running. Nothing here
            // requests a new layout.
            e.printStackTrace();
        }
    }
}
