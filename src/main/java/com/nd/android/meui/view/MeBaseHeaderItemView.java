/*
 * Abstract base for the clickable cells in a header row. The constructor stores the context, calls
 * the subclass's initView, and installs a click listener that routes to the bound item's address.
 * Callers then pass data in through bindItem, which stores the item and route parameters and calls
 * the subclass's bindView to fill its views. A click before binding, or on an item with an empty
 * address, does nothing.
 */
package com.nd.android.meui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.meui.listener.OnViewClickListener;
import com.nd.android.meui.util.JumpHelper;
import com.nd.android.pagesdk.bean.PageHeaderItem;

/**
 * 头部item view基本实现类
 */
public abstract class MeBaseHeaderItemView extends LinearLayout {
    protected Context context;
    protected PageHeaderItem item;
    /**
     * Route parameters sent along with the item address on click; null until bindItem runs.
     */
    private JumpHelper.RouteParams urlParamValue;

    public MeBaseHeaderItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeBaseHeaderItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initView runs inside this constructor, before subclass field initializers execute, so a
        // subclass field assigned in initView must not have an initializer or it will be reset
        // afterwards.
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // 初始化View
        initView();

        // 设置单击事件
        setOnClickListener(new OnViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Item and address are read at click time, so calling bindItem again changes where
                // later clicks go.
                if (item != null && !TextUtils.isEmpty(item.getAddress())) {
                    JumpHelper.route(MeBaseHeaderItemView.this.context, item.getAddress(), urlParamValue);
                }
            }
        });
    }

    /**
     * 为item view 绑定数据
     * 
     * @param item 数据项
     * @param urlParamValue 跳转参数
     */
    public final void bindItem(PageHeaderItem item, JumpHelper.RouteParams urlParamValue) {
        this.item = item;
        this.urlParamValue = urlParamValue;
        bindView();
    }

    /**
     * 初始化视图
     */
    protected abstract void initView();

    /**
     * 绑定视图
     */
    protected abstract void bindView();
}
