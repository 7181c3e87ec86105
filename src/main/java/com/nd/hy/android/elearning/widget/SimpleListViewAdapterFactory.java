/*
 * Wraps exactly one of the two adapter kinds, with the other field left null, and turns that
 * adapter's data-change callbacks into a single Runnable set by SimpleListView.
 */
package com.nd.hy.android.elearning.widget;

import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Lets a SimpleListView show the rows of a list adapter or of a recycler adapter, and refill
 * itself when the adapter's data change.
 */
public class SimpleListViewAdapterFactory {

    private final BaseAdapter mListAdapter;
    private final RecyclerView.Adapter mRecyclerAdapter;
    private Runnable mOnChanged;

    public SimpleListViewAdapterFactory(BaseAdapter adapter) {
        mListAdapter = adapter;
        mRecyclerAdapter = null;
        // Any dataset change of the list adapter calls the current change callback, if one is set.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed();
            }
        });
    }

    public SimpleListViewAdapterFactory(RecyclerView.Adapter adapter) {
        mListAdapter = null;
        mRecyclerAdapter = adapter;
        // Every kind of recycler change, whole or in a range, is treated the same way: the whole
        // list is refilled.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changed();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                changed();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                changed();
            }
        });
    }

    /**
     * Package-private, so only code in this package, such as SimpleListView, sets it; null stops
     * the notifications.
     */
    void setOnChangedListener(Runnable onChanged) {
        mOnChanged = onChanged;
    }

    private void changed() {
        if (mOnChanged != null) {
            mOnChanged.run();
        }
    }

    public int getCount() {
        return mListAdapter != null ? mListAdapter.getCount() : mRecyclerAdapter.getItemCount();
    }

    @SuppressWarnings("unchecked")
    public View getView(ViewGroup parent, int position) {
        if (mListAdapter != null) {
            // Passing no convert view asks the list adapter for a new row each time.
            return mListAdapter.getView(position, null, parent);
        }
        // Creates and binds a new holder on every request, so no holder is reused between calls.
        RecyclerView.ViewHolder holder = mRecyclerAdapter.createViewHolder(parent, mRecyclerAdapter.getItemViewType(position));
        mRecyclerAdapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
