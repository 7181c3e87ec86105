/*
 * Computes each cell's offsets from its adapter position. The column is the position modulo the
 * GridLayoutManager's span count, or modulo 1 for any other manager. The left and right shares are
 * split so that every cell gets the same total width.
 */
package com.nd.module_cloudalbum.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.module_cloudalbum.R;

/**
 * Even spacing between the cells of a grid; with includeEdge the outer edges get it too.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;
    private final boolean mIncludeEdge;

    public GridSpacingItemDecoration(Context context, boolean includeEdge) {
        mSpacing = context.getResources().getDimensionPixelSize(R.dimen.cloudalbum_grid_spacing);
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // A negative position, for a view that has no adapter position, leaves outRect unchanged.
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        // Assumes every item takes exactly one span. With spacing 12 and 3 columns including
        // edges, columns 0..2 get left/right 12/4, 8/8 and 4/12: each pair sums to 16 and every
        // gap is 12. Without edges they get 0/8, 4/4 and 8/0.
        int column = position % spanCount;
        if (mIncludeEdge) {
            outRect.left = mSpacing - column * mSpacing / spanCount;
            outRect.right = (column + 1) * mSpacing / spanCount;
            if (position < spanCount) {
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing;
        } else {
            outRect.left = column * mSpacing / spanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / spanCount;
            if (position >= spanCount) {
                outRect.top = mSpacing;
            }
        }
    }
}
