/*
 * Takes each cell's column from its staggered-grid layout params rather than from its position,
 * because staggered cells do not fill the columns in order. It then splits the spacing between
 * left and right with the same formulas the plain grid decoration uses.
 */
package com.nd.module_cloudalbum.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.nd.module_cloudalbum.R;

/**
 * Even spacing between the cells of a staggered grid of spanCount columns; a cell that spans
 * them all (a header) gets none at its sides. With includeEdge the outer edges get it too.
 */
public class GridStaggeredSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;
    /**
     * Must equal the layout manager's span count and must be positive, because every offset is
     * divided by it.
     */
    private final int mSpanCount;
    private final boolean mIncludeEdge;

    public GridStaggeredSpacingItemDecoration(Context context, int spanCount, boolean includeEdge) {
        mSpacing = context.getResources().getDimensionPixelSize(R.dimen.cloudalbum_grid_spacing);
        mSpanCount = spanCount;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.isFullSpan()) {
            return;
        }
        int column = params.getSpanIndex();
        // A negative span index, for a view that has not yet been given a span, leaves outRect
        // unchanged.
        if (column < 0) {
            return;
        }
        if (mIncludeEdge) {
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;
        } else {
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
        }
        // Only a bottom gap separates rows, so the first row has no top spacing even with
        // includeEdge.
        outRect.bottom = mSpacing;
    }
}
