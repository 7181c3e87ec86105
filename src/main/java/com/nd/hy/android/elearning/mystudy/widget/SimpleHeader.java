/*
 * Builds a horizontal title bar in code, without a layout file: an ImageView back button at the
 * left and a TextView title filling the rest. Both get fixed resource ids so other code can find
 * them by id. bindLeftView and setCenterText change them after construction.
 */
package com.nd.hy.android.elearning.mystudy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.mystudy.R;

/**
 * A screen's title bar: a back button on the left and the title in the middle.
 */
public class SimpleHeader extends LinearLayout {

    private final ImageView mLeftView;
    private final TextView mCenterView;

    public SimpleHeader(Context context) {
        this(context, null);
    }

    public SimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftView = new ImageView(context);
        mLeftView.setId(R.id.ele_mystudy_header_left);
        mLeftView.setImageResource(R.drawable.ele_mystudy_header_back);
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mCenterView = new TextView(context);
        mCenterView.setId(R.id.ele_mystudy_header_title);
        mCenterView.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives the title all the width the button leaves, so the text is
        // centred in that space rather than across the whole bar.
        addView(mCenterView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** The back button: its icon (null keeps the default) and what a tap does. */
    public void bindLeftView(Integer iconRes, View.OnClickListener listener) {
        if (iconRes != null) {
            mLeftView.setImageResource(iconRes);
        }
        // Replaces any listener set before; passing null leaves taps with no action.
        mLeftView.setOnClickListener(listener);
    }

    public void setCenterText(String text) {
        mCenterView.setText(text);
    }
}
