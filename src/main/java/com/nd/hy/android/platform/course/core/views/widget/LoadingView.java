/*
 * Loading panel with a progress bar and a hint text inside a container, which can also switch
 * itself into a tap-to-retry failure prompt. startLoading shows the bar and removes any click
 * listener from the main container. showLoadFaild hides the bar, replaces the hint and installs a
 * listener on that container, so each call undoes the other's click handling. Container placement
 * works as in EmptyView: rules and margins are edited on the mLayoutParams copy and applied by
 * setLayoutGravity.
 */
package com.nd.hy.android.platform.course.core.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.platform.course.core.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>
 * 加载中提示
 */
public class LoadingView extends RelativeLayout {
    private RelativeLayout mMainContainer;
    private TextView mTvHint;
    private ProgressBar mPbCircle;
    private LinearLayout mLlContainer;
    private LayoutParams mLayoutParams;

    public LoadingView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        // 初始化View
        LayoutInflater.from(ctx).inflate(R.layout.ele_cs_include_loading_view, this, true);
        mMainContainer = (RelativeLayout) findViewById(R.id.ele_loading_main_container);
        mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        mPbCircle = (ProgressBar) findViewById(R.id.pb_empty_loader);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_loading_view_container);
        // This goes through the ViewGroup.LayoutParams copy constructor, so only the width and
        // height carry over from the XML params.
        mLayoutParams = new LayoutParams(mLlContainer.getLayoutParams());
        setBackgroundColor(getResources().getColor(R.color.ele_cs_color_primary));
        // The hook is called from the constructor, after all four child fields are set but before
        // any subclass field initializers run.
        afterCreate(ctx);
    }

    /**
     * 初始化View之后执行
     *
     * @param context
     */
    protected void afterCreate(Context context) {
    }

    /**
     * 设置布局对齐方式
     *
     * @param gravity
     */
    public void setLayoutGravity(int gravity) {
        // Rules build up on the same copy. For example, calling with ALIGN_PARENT_TOP and then
        // CENTER_HORIZONTAL keeps both rules.
        mLayoutParams.addRule(gravity);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    /**
     * 设置布局边距
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setLayoutMargin(int left, int top, int right, int bottom) {
        // This takes effect only when setLayoutGravity next applies the copy to the container.
        mLayoutParams.setMargins(left, top, right, bottom);
    }

    /**
     * 获取进度条的View
     *
     * @return
     */
    public ProgressBar getPbCircle() {
        return mPbCircle;
    }

    /**
     * 加载完成
     */
    public void finishLoading() {
        mPbCircle.setVisibility(GONE);
    }

    /**
     * 开始加载
     */
    public void startLoading() {
        mPbCircle.setVisibility(VISIBLE);
        // Clears any retry listener that showLoadFaild installed, so taps do nothing while
        // loading.
        mMainContainer.setOnClickListener(null);
    }

    /**
     * 设置提示文字
     *
     * @param text
     */
    public void setTvHint(String text) {
        mTvHint.setText(text);
    }

    /**
     * 设置提示文字
     *
     * @param resId
     */
    public void setTvHint(int resId) {
        mTvHint.setText(resId);
    }

    /**
     * 获取提示文字TextView
     *
     * @return
     */
    public TextView getTvHint() {
        return mTvHint;
    }

    public void showLoadFaild(String hint, View.OnClickListener listener) {
        // Hides the progress bar so the panel no longer looks busy. The hint text stays replaced,
        // because a later startLoading call does not restore it.
        finishLoading();
        mTvHint.setText(hint);
        mMainContainer.setOnClickListener(listener);
    }


}
