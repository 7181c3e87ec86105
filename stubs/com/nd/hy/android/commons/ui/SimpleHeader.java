// Stand-in for the maker's hermes commons UI header (com.nd.hy.android.commons.ui), not served by any registry.
package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.party.home.R;

/**
 * A title bar: a left and a right button (an icon and/or a text) and a centred title.
 */
public class SimpleHeader extends RelativeLayout {

    private final TextView mLeftView;
    private final TextView mCenterView;
    private final TextView mRightView;

    public SimpleHeader(Context context) {
        this(context, null);
    }

    public SimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLeftView = addText(context, RelativeLayout.ALIGN_PARENT_LEFT);
        mCenterView = addText(context, RelativeLayout.CENTER_IN_PARENT);
        mRightView = addText(context, RelativeLayout.ALIGN_PARENT_RIGHT);
        // the ids the pages' click listeners tell the two buttons by
        mLeftView.setId(R.id.tv_header_left);
        mRightView.setId(R.id.tv_header_right);
    }

    private TextView addText(Context context, int rule) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(rule);
        if (rule != RelativeLayout.CENTER_IN_PARENT) {
            view.setVisibility(View.GONE);
        }
        addView(view, lp);
        return view;
    }

    public void bindLeftView(int drawableRes, String text, OnClickListener listener) {
        bind(mLeftView, drawableRes, text, listener);
    }

    public void bindRightView(int drawableRes, String text, OnClickListener listener) {
        bind(mRightView, drawableRes, text, listener);
    }

    private static void bind(TextView view, int drawableRes, String text, OnClickListener listener) {
        view.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        view.setText(text);
        view.setOnClickListener(listener);
        view.setVisibility(View.VISIBLE);
    }

    public void setCenterText(CharSequence text) {
        mCenterView.setText(text);
    }

    public TextView getLeftView() {
        return mLeftView;
    }

    public TextView getCenterView() {
        return mCenterView;
    }

    public TextView getRightView() {
        return mRightView;
    }

    public void setCenterText(int textRes) {
        setCenterText(getContext().getText(textRes));
    }
}
