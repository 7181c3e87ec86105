/*
 * setAdapter hooks a change callback into the adapter wrapper. On each change, fillRows rebuilds
 * every row from scratch and wires a click listener that reports the row's current index.
 */
package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A list that shows all of its adapter's rows one under another, without scrolling of its own (it
 * sits in a scrolling page); a row click gives the row's index.
 */
public class SimpleListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private SimpleListViewAdapterFactory mAdapter;
    private OnItemClickListener mOnItemClickListener;

    public SimpleListView(Context context) {
        this(context, null);
    }

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(SimpleListViewAdapterFactory adapter) {
        // Detaches from the old adapter, so its later changes no longer refill this view.
        if (mAdapter != null) {
            mAdapter.setOnChangedListener(null);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.setOnChangedListener(new Runnable() {
                @Override
                public void run() {
                    fillRows();
                }
            });
        }
        fillRows();
    }

    public SimpleListViewAdapterFactory getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private void fillRows() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // The wrapper builds a new row on each call, so a refill throws away all earlier rows.
            final View row = mAdapter.getView(this, i);
            addView(row);
            // Rows that already handle their own clicks keep them and never reach the item click
            // listener.
            if (!row.hasOnClickListeners()) {
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // The index is looked up at click time, so it matches the row's place
                            // in the layout at that moment.
                            mOnItemClickListener.onItemClick(v, indexOfChild(row));
                        }
                    }
                });
            }
        }
    }
}
