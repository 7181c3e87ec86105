/*
 * Load-failure panel: it inflates a layout holding one hint TextView, gives itself a fixed
 * background colour, and then calls the afterCreate hook. The hint can be set from a string or a
 * resource id, or reached through getTvHint. CommonStateView sets the hint through setTvHint and
 * puts its click listener on this whole view.
 */
package com.nd.hy.android.platform.course.core.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.platform.course.core.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p/>
 * 加载内容失败
 */
public class LoadFailView extends RelativeLayout {

    private TextView mTvHint;

    public LoadFailView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LoadFailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadFailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.ele_cs_include_load_fail_view,
                this, true);
        mTvHint = (TextView) findViewById(R.id.tv_load_fail);
        setBackgroundColor(getResources().getColor(R.color.color7));
        // The hook is called from the constructor after mTvHint is found, so an override may use
        // the hint but not fields that the subclass itself initializes.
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

}
