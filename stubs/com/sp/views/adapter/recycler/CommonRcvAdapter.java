// Stand-in for the common adapter-item library (com.sp.views.adapter), not served by any registry.
package com.sp.views.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sp.views.adapter.item.AdapterItem;
import com.sp.views.adapter.item.NoDataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose rows are items: each datum names its kind (getItemViewType), and
 * each kind makes its own item (getItemView), which finds and fills its views.
 */
public abstract class CommonRcvAdapter<T> extends RecyclerView.Adapter<CommonRcvAdapter.RcvHolder> {

    private List<T> mData;
    private final List<Object> mTypes = new ArrayList<Object>();

    public CommonRcvAdapter(List<T> data) {
        mData = data;
    }

    public abstract Object getItemViewType(T item);

    public abstract NoDataItem getItemView(Object type);

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        mData = data;
    }

    /** Shows the rows of data. */
    public void updateData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemViewType(mData.get(position));
        int index = mTypes.indexOf(type);
        if (index < 0) {
            mTypes.add(type);
            index = mTypes.size() - 1;
        }
        return index;
    }

    @Override
    public RcvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NoDataItem item = getItemView(mTypes.get(viewType));
        View root = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
        item.onBindViews(root);
        item.onSetViews();
        return new RcvHolder(root, item);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RcvHolder holder, int position) {
        if (holder.item instanceof AdapterItem) {
            ((AdapterItem<T>) holder.item).onUpdateViews(mData.get(position), position);
        }
    }

    public static class RcvHolder extends RecyclerView.ViewHolder {
        final NoDataItem item;

        RcvHolder(View itemView, NoDataItem item) {
            super(itemView);
            this.item = item;
        }
    }
}
