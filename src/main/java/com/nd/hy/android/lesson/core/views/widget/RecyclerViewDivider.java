/*
 * An ItemDecoration that reserves a gap after each child and paints a filled rectangle in the
 * configured colour into it. getItemOffsets opens the gap and onDraw fills it, and both pick the
 * axis from the same orientation value.
 */
package com.nd.hy.android.lesson.core.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given thickness (px) and colour between a list's rows; orientation 0 is a
 * vertical list (lines under rows), 1 a horizontal one (lines right of them).
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mDividerHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than 0 takes the horizontal branch. Every child gets the gap, the
        // last one included.
        if (mOrientation == 0) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited. Because this is onDraw, the lines are painted
        // beneath the children's own content.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == 0) {
                // The line spans the list's width inside its horizontal padding. For example, a
                // 1080 px list with 16 px padding on each side, a child ending at y=200 and a 2 px
                // divider fills x 16 to 1064 and y 200 to 202.
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mDividerHeight, mPaint);
            } else {
                canvas.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + mDividerHeight,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
