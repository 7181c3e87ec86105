/*
 * Relative layout that inflates the empty-state layout into itself and exposes its logo and its
 * two hint texts. Construction runs initView, which finds the children, prepares layout params for
 * the inner container and then calls the afterCreate hook. setLayoutGravity and setLayoutMargin
 * both edit one held params object, and only setLayoutGravity assigns that object to the
 * container.
 */
package com.nd.hy.android.elearning.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;

/**
 * 空布局
 */
public class EmptyView extends RelativeLayout {

    private TextView mTvHint;
    private TextView mTvHint2;
    private ImageView mIvLogo;

    private RelativeLayout.LayoutParams mLayoutParams;
    private LinearLayout mLlContainer;

    public EmptyView(Context context) {
        // All constructors lead to the three-argument one, so initialization runs once per
        // instance.
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.ele_include_empty_view, this, true);
        mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        mTvHint2 = (TextView) findViewById(R.id.tv_empty_view_hint2);
        mIvLogo = (ImageView) findViewById(R.id.iv_empty_view_logo);

        mLlContainer = (LinearLayout) findViewById(R.id.ll_empty_view_container);
        // A separate RelativeLayout params object, built from the container's current params, that
        // later calls add rules to.
        mLayoutParams = new LayoutParams(mLlContainer.getLayoutParams());

        this.setBackgroundColor(getResources().getColor(R.color.color_primary));

        // Runs inside the constructor, so a subclass override runs before that subclass's own
        // field initializers.
        afterCreate(ctx);
    }

    protected void afterCreate(Context ctx) {

    }

    public void setLayoutGravity(int verb) {

        // Rules accumulate on the held params, so each call adds to the rules set by earlier
        // calls. The verb is a RelativeLayout rule such as CENTER_IN_PARENT.
        mLayoutParams.addRule(verb);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    public void setLayoutMargin(int left, int top, int right, int botton) {

        // Only edits the held params; they reach the container when setLayoutGravity assigns them.
        mLayoutParams.setMargins(left, top, right, botton);
    }

    public void setDefaultImage(int resId) {
        mIvLogo.setImageResource(resId);
    }

    public void setTvHintText(String str) {
        mTvHint.setText(str);
    }

    public void setTvHintText(int res) {
        mTvHint.setText(res);
    }

    public TextView getTvHint() {
        // Returns the TextView itself, so callers can change more than its text.
        return mTvHint;
    }

    public TextView getTvHint2() {
        return mTvHint2;
    }

    public void setTvHint2Text(String str) {
        mTvHint2.setText(str);
    }

    public void setTvHint2Text(int res) {
        mTvHint2.setText(res);
    }
}
