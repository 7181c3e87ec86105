/*
 * Reserves space under each non-header row in getItemOffsets and paints it in onDraw, so the line
 * fills room the layout has already left. Header rows are told apart only by an adapter position
 * below the header count given at construction.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.module_im.R;

/**
 * A thin line under each conversation row; the header rows get none.
 */
public class RecentContactItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHeaderCount;
    private final int mLineHeight;
    private final Paint mPaint = new Paint();

    public RecentContactItemDecoration(Context context, int headerCount) {
        mHeaderCount = headerCount;
        mLineHeight = context.getResources().getDimensionPixelSize(R.dimen.im_chat_recent_divider_height);
        mPaint.setColor(ContextCompat.getColor(context, R.color.im_chat_recent_divider));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 2 headers, positions 0 and 1 get no offset and position 2 onward gets mLineHeight
        // px at the bottom; a view with no adapter position (-1) is treated as a header.
        outRect.set(0, 0, 0, position >= mHeaderCount ? mLineHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // The same header test as in getItemOffsets, so a line is drawn only where space was
            // reserved.
            if (parent.getChildAdapterPosition(child) < mHeaderCount) {
                continue;
            }
            int top = child.getBottom();
            // The line spans the list's padded width and runs from the child's bottom down by
            // mLineHeight, the space getItemOffsets left.
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mLineHeight, mPaint);
        }
    }
}
