/*
 * Shows search results in a RecyclerView from one list that all methods share. The view type is
 * the ordinal of the entry's DentryType, and onCreateViewHolder uses it to wire each row to either
 * the directory listener or the file listener. Bulk changes redraw the whole list, while
 * single-entry updates find the entry by its numeric id and notify only that position.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.model.NetDiskDentry;
import com.nd.android.sdp.netdisk.sdk.transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.ui.enunn.DentryType;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries a net disk search found; a file's row and a directory's row tell their own listener.
 */
public class NetdiskSearchListAdapter extends RecyclerView.Adapter<IFileAdapter.DentryViewHolder> implements IFileAdapter {

    private final LayoutInflater mInflater;
    private final ItemListener mFileListener;
    private final ItemListener mFolderListener;
    /**
     * Backing list. getItems returns this same list, so changes made through it skip every notify
     * call.
     */
    private final List<NetDiskDentry> mItems = new ArrayList<>();

    public NetdiskSearchListAdapter(Context context, ItemListener fileListener, ItemListener folderListener) {
        mInflater = LayoutInflater.from(context);
        mFileListener = fileListener;
        mFolderListener = folderListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal doubles as the view type, so reordering DentryType changes which rows go to
        // the directory listener.
        return DentryType.fromDentry(mItems.get(position)).ordinal();
    }

    @Override
    public DentryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final DentryViewHolder holder = new DentryViewHolder(mInflater.inflate(R.layout.netdisk_item_search, parent, false));
        // The listener is chosen once per holder, which holds because RecyclerView reuses a holder
        // only for positions of the same view type.
        final ItemListener listener = viewType == DentryType.Directory.ordinal() ? mFolderListener : mFileListener;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder is passed rather than a position, so the listener reads the entry
                // currently bound to it.
                listener.onItemClick(v, holder);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return listener.onItemLongClick(v, holder);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(DentryViewHolder holder, int position) {
        holder.bind(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public List<NetDiskDentry> getItems() {
        return mItems;
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<NetDiskDentry> items) {
        // Clearing first makes this a replace, with the single notify coming from addItems.
        mItems.clear();
        addItems(items);
    }

    public void addItems(List<NetDiskDentry> items) {
        // A null page still triggers a redraw, which matters after setItems has cleared the list.
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    private int indexOfId(long id) {
        for (int i = 0; i < mItems.size(); i++) {
            // Compares numeric ids; if ids repeat, the first match wins.
            if (mItems.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /** Replaces the entry of the same id, or adds it when the list has none. */
    public void updateDentry(NetDiskDentry dentry) {
        int pos = indexOfId(dentry.getId());
        if (pos < 0) {
            // An unknown entry goes at the end: with 5 rows it is inserted at position 5.
            mItems.add(dentry);
            notifyItemInserted(mItems.size() - 1);
        } else {
            mItems.set(pos, dentry);
            notifyItemChanged(pos);
        }
    }

    /** Replaces the entry of the same id only. */
    public void refreshDentry(NetDiskDentry dentry) {
        int pos = indexOfId(dentry.getId());
        if (pos >= 0) {
            mItems.set(pos, dentry);
            notifyItemChanged(pos);
        }
    }

    public void removeDentry(NetDiskDentry dentry) {
        int pos = indexOfId(dentry.getId());
        // An entry not in the list is ignored.
        if (pos >= 0) {
            mItems.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    /** The position of the entry that the transfer is of, or -1. */
    public int indexOf(TransmitDentry transmitDentry) {
        for (int i = 0; i < mItems.size(); i++) {
            String dentryId = mItems.get(i).getDentryId();
            // Matches on the string entry id, not the numeric id; rows without a string id never
            // match.
            if (dentryId != null && dentryId.equals(transmitDentry.getDentryId())) {
                return i;
            }
        }
        return -1;
    }
}
