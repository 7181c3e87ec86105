/*
 * Relative layout that inflates the loading layout into itself and drives three parts: a progress
 * bar, a hint text and a click target on its main container. startLoading shows the bar and
 * removes the container's click listener. showLoadFaild hides the bar, sets the hint and installs
 * the caller's listener on the container, so the same view serves both states. A held params
 * object lets callers add RelativeLayout rules to the inner container.
 */
package com.nd.hy.android.elearning.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;

/**
 * 加载布局
 */
public class LoadingView extends RelativeLayout {

    private TextView mTvHint;
    private ProgressBar mPbCircle;

    private RelativeLayout.LayoutParams mLayoutParams;
    private LinearLayout mLlContainer;
    private RelativeLayout mMainContainer;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.ele_include_loading_view, this, true);
        mMainContainer = (RelativeLayout) findViewById(R.id.ele_loading_main_container);
        mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        mPbCircle = (ProgressBar) findViewById(R.id.pb_empty_loader);

        mLlContainer = (LinearLayout) findViewById(R.id.ll_loading_view_container);
        // Held separately so setLayoutGravity can add rules and then reassign the params to the
        // container.
        mLayoutParams = new LayoutParams(mLlContainer.getLayoutParams());

        this.setBackgroundColor(getResources().getColor(R.color.color_primary));

        afterCreate(ctx);
    }

    protected void afterCreate(Context ctx) {

    }

    public void setLayoutGravity(int verb) {

        mLayoutParams.addRule(verb);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    public void setLayoutMargin(int left, int top, int right, int botton) {

        // Only edits the held params; they reach the container when setLayoutGravity assigns them.
        mLayoutParams.setMargins(left, top, right, botton);
    }

    public ProgressBar getPbCircle() {
        return mPbCircle;
    }

    public void finishLoading() {

        // Only hides the bar; the hint text and the container's listener stay as they were.
        mPbCircle.setVisibility(View.GONE);
    }

    public void startLoading() {

        mPbCircle.setVisibility(View.VISIBLE);
        // Clears any listener set by showLoadFaild, so clicks on the container do nothing while
        // loading.
        mMainContainer.setOnClickListener(null);
    }

    public void startLoading(String msg) {

        // Sets the message and then shows the bar, so one call updates both.
        mTvHint.setText(msg);
        mPbCircle.setVisibility(View.VISIBLE);
        mMainContainer.setOnClickListener(null);
    }

    public void setTvHint(String str) {
        mTvHint.setText(str);
    }

    public void setTvHint(int res) {
        mTvHint.setText(res);
    }
    public TextView getTvHint(){
        return mTvHint;
    }

    public void showLoadFaild(String hint, OnClickListener onClickListener) {

        // Hides the bar through finishLoading before the hint and listener are set; a later
        // startLoading call removes this listener again.
        finishLoading();
        mTvHint.setText(hint);
        mMainContainer.setOnClickListener(onClickListener);
    }

}
