/*
 * Adapts page category items onto the MeListAdapter base: setItems and getItems pass straight
 * through to setItemList and getData, and a click only calls dismissTip on the clicked item.
 */
package com.nd.android.meui.adapter;

import android.content.Context;

import com.nd.android.pagesdk.bean.PageCategoryItem;

import java.util.List;

/**
 * 个人主页分类列表适配器（列表项的展示由 MeListAdapter 完成）
 */
public class CategoryAdapter extends MeListAdapter {

    public CategoryAdapter(Context context) {
        super(context);
    }

    public void setItems(List<PageCategoryItem> items) {
        setItemList(items);
    }

    public List<PageCategoryItem> getItems() {
        return getData();
    }

    /**
     * 点击后清除该项的消息提示
     */
    public void onItemClicked(PageCategoryItem itemInfo) {
        dismissTip(itemInfo);
    }
}
