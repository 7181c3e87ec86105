// Stand-in for the maker's commons UI library (com.nd.hy.android.commons.ui), not served by any registry.
package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen's title bar: a left button (icon and text; the app's id tv_header_left) and the title
 * in the middle.
 */
public class SimpleHeader extends LinearLayout {

    private final TextView mLeftView;
    private final TextView mCenterView;

    public SimpleHeader(Context context) {
        this(context, null);
    }

    public SimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftView = new TextView(context);
        int leftId = context.getResources().getIdentifier("tv_header_left", "id", context.getPackageName());
        if (leftId != 0) {
            mLeftView.setId(leftId);
        }
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mCenterView = new TextView(context);
        mCenterView.setGravity(Gravity.CENTER);
        addView(mCenterView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void bindLeftView(int iconRes, String text, View.OnClickListener listener) {
        if (iconRes != 0) {
            mLeftView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
        mLeftView.setText(text);
        mLeftView.setOnClickListener(listener);
    }

    public void setCenterText(String text) {
        mCenterView.setText(text);
    }
}
