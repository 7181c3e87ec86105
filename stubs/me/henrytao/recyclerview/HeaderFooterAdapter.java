// Stand-in for me.henrytao's recyclerview header/footer adapter wrapper (served only from jcenter, which is
// gone; the caller had its shrunk name, so this name says what it does); members as the IM list's loading
// footer uses them.
package me.henrytao.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a base adapter's items between a fixed number of header and footer slots; the subclass
 * makes and binds the header and footer views. A view of a slot can be shown or hidden by id.
 */
public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final RecyclerView.Adapter mBaseAdapter;
    private final int mHeaderCount;
    private final int mFooterCount;
    /** footer slot -> (view id -> visibility) */
    private final Map<Integer, SparseIntArray> mFooterStates = new HashMap<Integer, SparseIntArray>();

    @SuppressWarnings("unchecked")
    public HeaderFooterAdapter(RecyclerView.Adapter baseAdapter, int headerCount, int footerCount) {
        mBaseAdapter = baseAdapter;
        mHeaderCount = headerCount;
        mFooterCount = footerCount;
        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + mHeaderCount, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderCount, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaderCount, itemCount);
            }
        });
    }

    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType);

    /** Shows or hides the view of this id in the footer slot (View.VISIBLE, GONE ...). */
    public void setFooterViewState(int viewId, int index, int visibility) {
        SparseIntArray states = mFooterStates.get(index);
        if (states == null) {
            states = new SparseIntArray();
            mFooterStates.put(index, states);
        }
        states.put(viewId, visibility);
        if (index >= 0 && index < mFooterCount) {
            notifyItemChanged(mHeaderCount + mBaseAdapter.getItemCount() + index);
        }
    }

    @Override
    public int getItemCount() {
        return mHeaderCount + mBaseAdapter.getItemCount() + mFooterCount;
    }

    @Override
    public int getItemViewType(int position) {
        int baseCount = mBaseAdapter.getItemCount();
        if (position < mHeaderCount) {
            return TYPE_HEADER;
        }
        if (position >= mHeaderCount + baseCount) {
            return TYPE_FOOTER;
        }
        return mBaseAdapter.getItemViewType(position - mHeaderCount);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(inflater, parent, viewType);
        }
        if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(inflater, parent, viewType);
        }
        return mBaseAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int baseCount = mBaseAdapter.getItemCount();
        if (position < mHeaderCount) {
            onBindHeaderViewHolder(holder, position);
        } else if (position >= mHeaderCount + baseCount) {
            int index = position - mHeaderCount - baseCount;
            SparseIntArray states = mFooterStates.get(index);
            if (states != null) {
                for (int i = 0; i < states.size(); i++) {
                    View view = holder.itemView.findViewById(states.keyAt(i));
                    if (view != null) {
                        view.setVisibility(states.valueAt(i));
                    }
                }
            }
            onBindFooterViewHolder(holder, index);
        } else {
            mBaseAdapter.onBindViewHolder(holder, position - mHeaderCount);
        }
    }
}
