/*
 * Maps every adapter position to a header, an intermediary row or a footer: headers are counted
 * first, then intermediary rows, then footers. Header and footer holders are empty frames, and the
 * matching view is put into one when it is bound. Intermediary rows are created and bound by the
 * intermediary, with positions shifted past the headers. For a GridLayoutManager, a span lookup
 * makes headers and footers fill a whole row.
 */
package com.nd.hy.android.elearning.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter that shows header views, then the rows of an intermediary, then footer
 * views. Headers and footers take a whole row of a grid.
 */
public class RecyclerViewHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved view types for the frames; the intermediary must not return either value, or its
     * rows would be bound as headers or footers.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final IRecyclerViewIntermediary mIntermediary;
    private final List<View> mHeaders = new ArrayList<View>();
    private final List<View> mFooters = new ArrayList<View>();

    /** The rows between the headers and the footers. */
    public interface IRecyclerViewIntermediary<VH extends RecyclerView.ViewHolder> {
        int getItemCount();

        Object getItem(int position);

        VH getViewHolder(ViewGroup parent, int type);

        int getItemViewType(int position);

        void populateViewHolder(VH viewHolder, int position);
    }

    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, IRecyclerViewIntermediary intermediary) {
        mIntermediary = intermediary;
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // With a span count of 3, a header or footer takes all 3 spans and each
                    // intermediary row takes 1.
                    return type == TYPE_HEADER || type == TYPE_FOOTER ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public void addHeader(View header) {
        // Adding the same view twice is ignored; each change rebinds the whole list.
        if (!mHeaders.contains(header)) {
            mHeaders.add(header);
            notifyDataSetChanged();
        }
    }

    public void addFooter(View footer) {
        if (!mFooters.contains(footer)) {
            mFooters.add(footer);
            notifyDataSetChanged();
        }
    }

    public int getHeaderSize() {
        return mHeaders.size();
    }

    public int getIntermediaryCount() {
        return mIntermediary.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + getIntermediaryCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers, 5 rows and 1 footer: position 1 is a header, position 4 is intermediary
        // row 2, and position 7 is footer 7 - 2 - 5 = 0.
        if (position < mHeaders.size()) {
            return TYPE_HEADER;
        }
        int row = position - mHeaders.size();
        if (row < getIntermediaryCount()) {
            return mIntermediary.getItemViewType(row);
        }
        return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // ViewHolder is abstract, so an empty anonymous subclass wraps the frame.
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        return mIntermediary.getViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            View view = type == TYPE_HEADER ? mHeaders.get(position)
                    : mFooters.get(position - mHeaders.size() - getIntermediaryCount());
            FrameLayout frame = (FrameLayout) holder.itemView;
            frame.removeAllViews();
            // A view can have only one parent, so it is taken out of the frame that showed it
            // before, which happens when holders are recycled.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            frame.addView(view);
            return;
        }
        // The intermediary sees positions counted from its own first row, not from the top of the
        // list.
        mIntermediary.populateViewHolder(holder, position - mHeaders.size());
    }
}
