/*
 * Binds recent-conversation view models to recycler rows and remembers which rows are bound, so it
 * can release them. Rows are added to the bound set in onBindViewHolder and taken out in
 * onItemRecycled, and release() empties the set after releasing every row still in it. The data
 * list is held by reference and never copied.
 */
package com.nd.module_im.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nd.module_im.R;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.widget.RecentContactItemView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rows of the recent-conversation list. Every conversation notifies of new messages (no
 * conversation is set to no-disturb in this list), so all rows are of the disturb type.
 */
public class RecentConversationAdapter extends RecyclerView.Adapter<RecentContactItemView> {

    public static final int VIEW_TYPE_UNDISTURB = 0;
    public static final int VIEW_TYPE_DISTURB = 1;

    private final Context mContext;
    private List<IRecentConversation> mData = new ArrayList<>();
    /**
     * The rows that may still be watching a conversation; each one needs release() before the
     * adapter is dropped.
     */
    private final Set<RecentContactItemView> mBoundItems = new HashSet<>();

    public RecentConversationAdapter(Context context) {
        mContext = context;
    }

    public List<IRecentConversation> getData() {
        return mData;
    }

    /** Takes the list as it is; the caller tells the adapter what changed. */
    public void setData(List<IRecentConversation> data) {
        // A null list becomes a fresh empty one, so getItemCount never has to check for null. A
        // list that is not null is kept as given, so later changes the caller makes to it show up
        // in the adapter.
        mData = data == null ? new ArrayList<IRecentConversation>() : data;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so all rows share one pool of recycled views.
        return VIEW_TYPE_DISTURB;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public RecentContactItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecentContactItemView(LayoutInflater.from(mContext).inflate(R.layout.im_chat_item_recent_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(RecentContactItemView holder, int position) {
        holder.bind(mData.get(position));
        // The set drops duplicates, so rebinding a recycled row to a new position keeps only one
        // entry for it.
        mBoundItems.add(holder);
    }

    /**
     * Releases the row and stops tracking it, so a later release() does not release it a second
     * time.
     */
    public void onItemRecycled(RecentContactItemView item) {
        item.release();
        mBoundItems.remove(item);
    }

    /** Stops every row watching its conversation. */
    public void release() {
        // Every row bound so far and not yet recycled is released, and the set is cleared so the
        // adapter holds no more rows.
        for (RecentContactItemView item : mBoundItems) {
            item.release();
        }
        mBoundItems.clear();
    }
}
