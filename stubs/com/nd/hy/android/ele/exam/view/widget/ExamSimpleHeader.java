// Stand-in for the maker's exam SDK header bar (com.nd.hy.android.ele.exam.view.widget), not served by any registry.
package com.nd.hy.android.ele.exam.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A title bar: a left button and a centred title, built in code.
 */
public class ExamSimpleHeader extends FrameLayout {

    private ImageView mIvLeft;
    private TextView mTvCenter;

    public ExamSimpleHeader(Context context) {
        this(context, null);
    }

    public ExamSimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIvLeft = new ImageView(context);
        mIvLeft.setVisibility(GONE);
        // the screens tell the left button by the app's id "tv_header_left"
        int leftId = context.getResources().getIdentifier("tv_header_left", "id", context.getPackageName());
        if (leftId != 0) {
            mIvLeft.setId(leftId);
        }
        addView(mIvLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        mTvCenter = new TextView(context);
        addView(mTvCenter, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setCenterText(CharSequence text) {
        mTvCenter.setText(text);
    }

    public TextView getCenterView() {
        return mTvCenter;
    }

    /**
     * Shows the left button with the image and description; a tap goes to the listener.
     */
    public void bindLeftView(int imageRes, String description, OnClickListener listener) {
        mIvLeft.setVisibility(VISIBLE);
        if (imageRes != 0) {
            mIvLeft.setImageResource(imageRes);
        }
        mIvLeft.setContentDescription(description);
        mIvLeft.setOnClickListener(listener);
    }

    public View getLeftView() {
        return mIvLeft;
    }

    /**
     * The left button closes the activity.
     */
    public void bindBackAction(final Activity activity) {
        bindLeftView(android.R.drawable.ic_menu_revert, null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    public void setCenterText(int textRes) {
        mTvCenter.setText(textRes);
    }
}
