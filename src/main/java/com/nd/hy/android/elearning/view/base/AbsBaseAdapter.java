/*
 * Base for ListView adapters: it keeps the items in one list and answers count, item and id from
 * it, leaving the row views to subclasses.
 */
package com.nd.hy.android.elearning.view.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items; subclasses make the rows.
 */
public abstract class AbsBaseAdapter<T> extends BaseAdapter {

    private List<T> mData;

    public AbsBaseAdapter(List<T> data) {
        // The caller's list is kept, not copied, so later changes to it show after
        // notifyDataSetChanged. Null becomes an empty list so getCount never fails.
        mData = data != null ? data : new ArrayList<T>();
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Replaces the items and redraws the list.
     */
    public void setData(List<T> data) {
        mData = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change whenever items move.
        return position;
    }
}
