/*
 * Draws the theme's list divider between RecyclerView items. The constructor reads
 * android:listDivider once, getItemOffsets reserves size() pixels after each item, and onDraw
 * places the drawable in each gap and draws it. With no divider in the theme, both steps do
 * nothing.
 */
package com.nd.hy.android.elearning.view.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The theme's list divider between the rows of a linear recycler list; orientation 1 is vertical,
 * 0 horizontal.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        // Recycled right after reading, as TypedArray requires.
        a.recycle();
        mOrientation = orientation;
    }

    private int size() {
        if (mDivider == null) {
            return 0;
        }
        // Orientation 1 uses the height and any other value the width. A drawable with no
        // intrinsic size reports -1, which Math.max raises to 1 pixel.
        int s = mOrientation == 1 ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        return Math.max(s, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == 1) {
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == 1) {
                // Starts at the child's bottom edge, without counting margins, and spans the list
                // between its paddings.
                int top = child.getBottom();
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size());
            } else {
                int left = child.getRight();
                mDivider.setBounds(left, parent.getPaddingTop(), left + size(), parent.getHeight() - parent.getPaddingBottom());
            }
            // The one drawable is moved and drawn once for each visible child.
            mDivider.draw(c);
        }
    }
}
