/*
 * Builds all its dots in the constructor from a count and two drawable resources, so the number of
 * dots is fixed for the view's life. setImageViewSelected then swaps the images as the current
 * page changes.
 */
package com.nd.hy.android.elearning.compulsory.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of dots, one per banner page; the selected page's dot is drawn focused.
 */
public class DotView extends LinearLayout {

    private final int mNormalRes;
    private final int mFocusedRes;

    public DotView(Context context, int count, int normalRes, int focusedRes) {
        super(context);
        mNormalRes = normalRes;
        mFocusedRes = focusedRes;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 3 dp is turned into pixels and truncated: at density 1.5 it gives 4 px on each side, 8
        // px between dots.
        int margin = (int) (3 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            // All dots start normal, and none is focused until setImageViewSelected runs.
            dot.setImageResource(normalRes);
            addView(dot, lp);
        }
    }

    /** Draws the dot at index focused and the others normal. */
    public void setImageViewSelected(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView dot = (ImageView) getChildAt(i);
            // An index outside 0 to count-1 leaves every dot normal; setSelected also lets
            // state-based drawables follow the choice.
            dot.setImageResource(i == index ? mFocusedRes : mNormalRes);
            dot.setSelected(i == index);
        }
    }
}
