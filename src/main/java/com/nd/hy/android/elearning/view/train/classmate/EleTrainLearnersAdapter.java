/*
 * RecyclerView adapter for the learner list, keeping classmate entries followed by one load-more
 * footer in mItems. getItemViewType asks each delegate in turn which one claims a position.
 * onCreateViewHolder and onBindViewHolder then route by that type to the classmate delegate or the
 * load-more delegate. Any entry that no delegate claims throws IllegalArgumentException.
 * setBottomState changes the footer's state and redraws only the last row.
 */
package com.nd.hy.android.elearning.view.train.classmate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.hy.android.elearning.data.model.ELeSimpleUserInfo;
import com.nd.hy.android.elearning.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.elearning.view.qa.adapter.LoadMoreDelegate;
import com.nd.hy.android.elearning.view.qa.model.LoadMoreItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 培训中学员列表Adapter
 */
public class EleTrainLearnersAdapter extends RecyclerView.Adapter {

    protected Context mContext;

    /**
     * The two codes must differ, because view type is all that onCreateViewHolder and
     * onBindViewHolder use to pick a delegate.
     */
    protected final int TYPE_CHILD_ITEM = 2;

    protected final int TYPE_LOAD_MORE = 3;

    private OnRecyclerViewItemClickListener mClickListener;

    // 列表Item
    protected List<Serializable> mItems = new ArrayList<>();
    // 底部加载更多Item
    protected LoadMoreItem mLoadMoreItem;

    // 列表Item Delegate
    ClassmateItemDelegate mChildItemDelegate;
    // 底部加载更多 Delegate
    LoadMoreDelegate mLoadMoreDelegate;

    public EleTrainLearnersAdapter(Context context, OnRecyclerViewItemClickListener listener) {

        this.mContext = context;
        this.mClickListener = listener;
        // One footer object is reused across every setData call, so its bottom state survives a
        // data reset.
        this.mLoadMoreItem = new LoadMoreItem();

        mChildItemDelegate = new ClassmateItemDelegate(TYPE_CHILD_ITEM, context, listener);
        mLoadMoreDelegate = new LoadMoreDelegate(TYPE_LOAD_MORE, context, listener);
    }

    private void setClickListener(OnRecyclerViewItemClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * 设置底部状态
     */
    public void setBottomState(int state) {
        // Returning on an unchanged state avoids redrawing the footer row for nothing.
        if (mLoadMoreItem.getBottomState() == state) {
            return;
        }
        mLoadMoreItem.setBottomState(state);
        // Once setData has run, the footer is the last entry, so getItemCount() - 1 is its
        // position; with 3 users plus the footer, that position is 3.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 设置 list 数据
     */
    public void setData(List<ELeSimpleUserInfo> items) {
        // Clears and refills the list rather than replacing it, so the delegates keep reading the
        // same mItems; no notify call is made here.
        mItems.clear();
        mItems.addAll(items);
        mItems.add(mLoadMoreItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        if (mChildItemDelegate.getViewType() == viewType) {  // List Item View
            result = mChildItemDelegate.onCreateViewHolder(parent);
        } else if (mLoadMoreDelegate.getViewType() == viewType) { // 加载更多View
            result = mLoadMoreDelegate.onCreateViewHolder(parent);
        } else {
            throw new IllegalArgumentException(
                    "No delegate found");
        }
        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the type fixed on the holder when it was created instead of asking the delegates
        // again.
        int viewType = holder.getItemViewType();

        if (mChildItemDelegate.getViewType() == viewType) {
            mChildItemDelegate.onBindViewHolder(mItems, position, holder);
        } else if (mLoadMoreDelegate.getViewType() == viewType) {
            mLoadMoreDelegate.onBindViewHolder(mItems, position, holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Classmate entries are checked first; anything else must be claimed by the load-more
        // delegate, or the call throws.
        if (mChildItemDelegate.isForViewType(mItems, position)) {
            return mChildItemDelegate.getViewType();
        } else if (mLoadMoreDelegate.isForViewType(mItems, position)) {
            return mLoadMoreDelegate.getViewType();
        } else {
            throw new IllegalArgumentException(
                    "No delegate found");
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public int getLoadState() {
        return mLoadMoreItem.getBottomState();
    }
}
