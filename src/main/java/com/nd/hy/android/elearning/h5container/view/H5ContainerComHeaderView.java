/*
 * Builds the title bar in code with no layout file: three TextViews in a horizontal row. The title
 * takes all the width left between the back text and the right text. Callers set listeners and
 * texts after construction, and the right text stays hidden until setRightText.
 */
package com.nd.hy.android.elearning.h5container.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The container's title bar: a back button, the title and an optional text button on the right.
 */
public class H5ContainerComHeaderView extends LinearLayout {

    private final TextView mBack;
    private final TextView mTitle;
    private final TextView mRight;

    public H5ContainerComHeaderView(Context context) {
        this(context, null);
    }

    public H5ContainerComHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mBack = new TextView(context);
        mBack.setText("<");
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mRight = new TextView(context);
        // GONE rather than INVISIBLE, so the hidden right text takes no width and the title widens
        // to fill it.
        mRight.setVisibility(GONE);
        addView(mBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the title fill the free space. Centre gravity centres the
        // text within that space, not within the whole bar, so unequal side widths shift it.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setBackOnClickListener(View.OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public CharSequence getTitle() {
        return mTitle.getText();
    }

    public void setRightText(int resId) {
        mRight.setText(resId);
        // Setting a text always shows the view, and nothing here hides it again.
        mRight.setVisibility(VISIBLE);
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        mRight.setOnClickListener(listener);
    }
}
