/*
 * Wraps a RecyclerView adapter so the list shows headers first, then the inner rows, then footers.
 * Positions are split into three ranges by the header count and the inner item count. A view type
 * encodes kind * 1000 plus a type within the kind, and onCreateViewHolder decodes it to call the
 * header, footer or inner factory. An observer registered in the constructor passes the inner
 * adapter's change notifications on, with positions moved down by the header count.
 */
package com.nd.module_im.im.widget.headerfooter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_im.im.widget.headerfooter.holder.ItemViewType;

/**
 * Puts a fixed number of header rows before, and footer rows after, the rows of another adapter.
 * Changes the inner adapter reports are handed on, shifted by the header count. The rows' holders,
 * the inner adapter's too, are {@link ViewHolder}s.
 */
public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<HeaderFooterAdapter.ViewHolder> {

    /** The holder of every row of the list. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Separates the kind from the type. A type decodes back only when it lies in 0..999, so inner
     * view types must stay in that range and there can be at most 1000 headers and 1000 footers.
     */
    private static final int KIND_FACTOR = 1000;

    /**
     * Observed from the constructor on; the header and footer counts are fixed there and never
     * change.
     */
    private final RecyclerView.Adapter mAdapter;
    private final int mHeaderCount;
    private final int mFooterCount;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter, int headerCount, int footerCount) {
        mAdapter = adapter;
        mHeaderCount = headerCount;
        mFooterCount = footerCount;
        // Registered once, for the adapter's lifetime. Changes reported through the inner adapter
        // reach the list only via this observer.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Example with 2 headers: an inner change at 0 of 3 rows becomes rows 2 to 4 of
                // this adapter.
                notifyItemRangeChanged(positionStart + mHeaderCount, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + mHeaderCount, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderCount, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaderCount, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move of itemCount rows is sent as itemCount single moves, each shifted by the
                // header count. Example: from 4 to 1 with 2 rows and 2 headers gives 6 to 3, then
                // 7 to 4.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + mHeaderCount + i, toPosition + mHeaderCount + i);
                }
            }
        });
    }

    public int getHeaderCount() {
        return mHeaderCount;
    }

    /**
     * position is the header's index, counted from 0.
     */
    public abstract void onBindHeaderViewHolder(ViewHolder holder, int position);

    /**
     * position is the footer's index, counted from 0 just past the last inner row.
     */
    public abstract void onBindFooterViewHolder(ViewHolder holder, int position);

    /**
     * headerType is the header's index, because getItemViewType uses the header's position as its
     * type; footerType is likewise the footer's index.
     */
    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int headerType);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent, int footerType);

    @Override
    public int getItemCount() {
        // Example: 2 headers, 5 inner rows and 1 footer give 8 rows.
        return mHeaderCount + mAdapter.getItemCount() + mFooterCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderCount) {
            // With 2 headers, 5 inner rows and 1 footer: position 1 gives 1001; position 4 is
            // inner row 2 and gives 2000 plus its inner type; position 7 is footer 0 and gives
            // 3000.
            return ItemViewType.HEADER.getValue() * KIND_FACTOR + position;
        }
        int itemPosition = position - mHeaderCount;
        if (itemPosition < mAdapter.getItemCount()) {
            return ItemViewType.ITEM.getValue() * KIND_FACTOR + mAdapter.getItemViewType(itemPosition);
        }
        return ItemViewType.FOOTER.getValue() * KIND_FACTOR + itemPosition - mAdapter.getItemCount();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Example: 2003 decodes to kind 2, which is ITEM, and type 3. An unknown kind falls back
        // to ITEM and goes to the inner adapter. Each returned holder is cast to ViewHolder and
        // fails if it is of another class.
        ItemViewType kind = ItemViewType.getType(viewType / KIND_FACTOR);
        int type = viewType % KIND_FACTOR;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (kind) {
            case HEADER:
                return (ViewHolder) onCreateHeaderViewHolder(inflater, parent, type);
            case FOOTER:
                return (ViewHolder) onCreateFooterViewHolder(inflater, parent, type);
            default:
                return (ViewHolder) mAdapter.onCreateViewHolder(parent, type);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position < mHeaderCount) {
            onBindHeaderViewHolder(holder, position);
            return;
        }
        int itemPosition = position - mHeaderCount;
        // Inner rows are bound with their inner position; everything after them is a footer,
        // indexed from 0.
        if (itemPosition < mAdapter.getItemCount()) {
            mAdapter.onBindViewHolder(holder, itemPosition);
        } else {
            onBindFooterViewHolder(holder, itemPosition - mAdapter.getItemCount());
        }
    }
}
