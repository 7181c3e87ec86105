/*
 * Empty-data panel: it inflates its own layout holding a logo image and two hint lines inside a
 * container, sets a background colour, and then calls the afterCreate hook. Callers change the
 * image and texts through setters or through the returned TextViews. Container placement is edited
 * on mLayoutParams, a copy of the container's params, which only setLayoutGravity writes back.
 */
package com.nd.hy.android.platform.course.core.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.platform.course.core.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>
 * 空数据提示
 * </p>
 */
public class EmptyView extends RelativeLayout {

    private LinearLayout mLlContainer;
    /**
     * Working copy of mLlContainer's params that the two layout setters edit.
     */
    private LayoutParams mLayoutParams;
    private ImageView mIvLogo;
    private TextView mTvHint;
    private TextView mTvHint2;

    public EmptyView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }


    private void initialize(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        // 初始化View
        LayoutInflater.from(ctx).inflate(R.layout.ele_cs_include_empty_view, this, true);

        mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        mTvHint2 = (TextView) findViewById(R.id.tv_empty_view_hint2);

        mIvLogo = (ImageView) findViewById(R.id.iv_empty_view_logo);

        mLlContainer = (LinearLayout) findViewById(R.id.ll_empty_view_container);
        // This goes through the ViewGroup.LayoutParams copy constructor, so only the width and
        // height carry over, and rules and margins from the XML are not in the copy.
        mLayoutParams = new LayoutParams(mLlContainer.getLayoutParams());
        setBackgroundColor(getResources().getColor(R.color.ele_cs_color_primary));

        // The hook runs inside the constructor, so a subclass override sees its own fields before
        // their initializers have run.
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
        // addRule(int) takes a RelativeLayout rule verb such as CENTER_IN_PARENT, not a Gravity
        // constant. Rules build up across calls because the same copy is reused each time.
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
        // This only edits the copy. The margins reach the container at the next setLayoutGravity
        // call, so call this one first.
        mLayoutParams.setMargins(left, top, right, bottom);
    }

    /**
     * 设置默认图片
     * @param resId
     */
    public void setDefaultImage(int resId) {
        mIvLogo.setImageResource(resId);
    }

    /**
     * 设置提示文字
     *
     * @param text
     */
    public void setTvHintText(String text) {
        mTvHint.setText(text);
    }

    /**
     * 设置提示文字
     *
     * @param resId
     */
    public void setTvHintText(int resId) {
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

    public TextView getTvHint2() {
        return mTvHint2;
    }

    public void setTvHint2Text(String mTvHint2Text) {
        mTvHint2.setText(mTvHint2Text);
    }

    public void setTvHint2Text(int resId) {
        mTvHint2.setText(resId);
    }
}
