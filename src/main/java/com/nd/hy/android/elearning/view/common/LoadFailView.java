/*
 * Relative layout that inflates the load-failure layout into itself, gives itself a white
 * background and lets callers set or fetch its single hint text.
 */
package com.nd.hy.android.elearning.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;

/**
 * 加载失败空布局
 */
public class LoadFailView extends RelativeLayout {

    private TextView mTvHint;

    public LoadFailView(Context context) {
        this(context, null);
    }

    public LoadFailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so inflation runs once per instance.
     */
    public LoadFailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.ele_include_load_fail_view, this, true);
        mTvHint = (TextView) findViewById(R.id.tv_load_fail);

        this.setBackgroundColor(getResources().getColor(R.color.white));

        afterCreate(ctx);
    }

    /**
     * Hook called from the constructor after inflation, which means subclass fields are not yet
     * initialized when it runs.
     */
    protected void afterCreate(Context ctx) {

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

}
