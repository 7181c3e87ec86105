/*
 * One row of the course catalog list: an item type, a payload of type T and a title. It also
 * carries a list of collapsed children, which starts as null, and an expanded flag, which starts
 * as true.
 */
package com.nd.hy.android.platform.course.view.common;

import android.util.Log;

import java.util.List;

/**
 * 课程目录的数据结构
 *
 */
public class CatalogListItem<T> {
    String      mTitle;
    ItemType    mItemType;
    T           mData;
    /**
     * 折叠的子节点，用于处理展开的资源Item
     */
    List<CatalogListItem> mCollapsedChildren;
    /**
     * A new item counts as expanded until setExpanded(false) is called.
     */
    boolean mExpanded = true;

    public CatalogListItem(ItemType itemType, T data, String title) {
        mItemType = itemType;
        mData = data;
        mTitle = title;

        // Calls itemType.name(), so a null itemType throws a NullPointerException here; every item
        // needs a type.
        Log.d("CatalogListItem", title + " - " + itemType.name());
    }

    public ItemType getItemType() {
        return mItemType;
    }

    public T getData() {
        return mData;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setCollapsedChildren(List<CatalogListItem> collapsedChildren) {
        mCollapsedChildren = collapsedChildren;
    }

    public List<CatalogListItem> getCollapsedChildren() {
        return mCollapsedChildren;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public boolean isExpanded() {
        return mExpanded;
    }
}
