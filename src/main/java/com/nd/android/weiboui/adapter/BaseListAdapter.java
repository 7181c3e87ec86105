/*
 * Generic BaseAdapter backed by one mutable list, where positions double as item ids. setDatas
 * replaces the list and redraws. addItems and clear change it in place and leave
 * notifyDataSetChanged to the caller.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items the subclass draws.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected List<T> mDatas = new ArrayList<T>();

    public BaseListAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<T> datas) {
        // A null list becomes an empty one, so getCount and getLastItem never meet null. A given
        // list is kept, not copied, so later changes to it show in the adapter.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        mDatas.addAll(items);
    }

    public void clear() {
        mDatas.clear();
    }

    public List<T> getItems() {
        return mDatas;
    }

    /** The last item, or null when there is none. */
    public T getLastItem() {
        return mDatas.isEmpty() ? null : mDatas.get(mDatas.size() - 1);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
