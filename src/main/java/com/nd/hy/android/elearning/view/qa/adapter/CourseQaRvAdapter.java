/*
 * Feeds a RecyclerView with a flat list of month group headers, questions and a trailing load-more
 * row, and hands each kind to its own delegate. getItemViewType asks the group, child and
 * load-more delegates, in that order, which one claims a position. onCreateViewHolder and
 * onBindViewHolder then route by the resulting type number. setData rebuilds the list and appends
 * the single shared LoadMoreItem at the end, which lets setBottomState refresh that last position
 * when the load state changes. All three delegates receive the same click listener.
 */
package com.nd.hy.android.elearning.view.qa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.elearning.view.qa.model.LoadMoreItem;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseQaRvAdapter extends RecyclerView.Adapter{

    public interface CourseQaOnClickListener extends OnRecyclerViewItemClickListener<EleQAQuestionFromCloud> {
        void onGroupClick();

        void onChildClick(EleQAQuestionFromCloud question);
    }

    /**
     * The three type numbers must stay distinct, because routing compares them in sequence and the
     * first match wins.
     */
    protected final int TYPE_GROUP_ITEM=1;

    protected final int TYPE_CHILD_ITEM=2;

    protected final int TYPE_LOAD_MORE=3;

    protected List<Serializable> mItems;

    private CourseQaOnClickListener mClickListener;

    protected Context mContext;

    /**
     * A single instance is reused across every setData call, so its bottom state survives reloads.
     */
    protected LoadMoreItem mLoadMoreItem;

    GroupItemDelegate mGroupItemDelegate;

    ChildItemDelegate mChildItemDelegate;

    LoadMoreDelegate mLoadMoreDelegate;

    public CourseQaRvAdapter(Context context,CourseQaOnClickListener clickListener){
        mItems=new ArrayList<Serializable>();
        mContext=context;
        mClickListener=clickListener;
        mLoadMoreItem=new LoadMoreItem();

        mGroupItemDelegate=new GroupItemDelegate(TYPE_GROUP_ITEM,context,clickListener);
        mChildItemDelegate=new ChildItemDelegate(TYPE_CHILD_ITEM,context,clickListener);
        mLoadMoreDelegate=new LoadMoreDelegate(TYPE_LOAD_MORE,context,clickListener);
        // Keeps a runtime reference to Hack for the hotfix framework
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void setClickListener(CourseQaOnClickListener clickListener){
        mClickListener=clickListener;
    }

    /**
     * Skips the notify when the state is unchanged, which avoids a needless rebind. It assumes the
     * load-more item is the last row, which setData ensures.
     */
    public void setBottomState(int bottomState) {
        if (mLoadMoreItem.getBottomState() != bottomState) {
            mLoadMoreItem.setBottomState(bottomState);
            notifyItemChanged(getItemCount() - 1);
        }
    }


    /**
     * Copies the items into a new list rather than reusing the caller's, then appends the
     * load-more item. It does not notify observers, so the caller must refresh the adapter
     * afterwards.
     */
    public void setData(List<Serializable> items){
        mItems= new ArrayList<>();
        mItems.addAll(items);
        mItems.add(mLoadMoreItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if(mGroupItemDelegate.getViewType()==viewType){
            viewHolder=mGroupItemDelegate.onCreateViewHolder(parent);
        }
        else if (mChildItemDelegate.getViewType()==viewType){
            viewHolder=mChildItemDelegate.onCreateViewHolder(parent);
        }
        else if (mLoadMoreDelegate.getViewType()==viewType){
            viewHolder=mLoadMoreDelegate.onCreateViewHolder(parent);
        }
        else {
            // Reached only if a type number comes back that no delegate declares.
            throw new IllegalArgumentException("No delegate found");
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Uses the type stored on the holder when it was created, rather than recomputing it from
        // the list.
        int type=holder.getItemViewType();

        if(mGroupItemDelegate.getViewType()==type){
            mGroupItemDelegate.onBindViewHolder(mItems,position,holder);
        }
        else if (mChildItemDelegate.getViewType()==type){
            mChildItemDelegate.onBindViewHolder(mItems,position,holder);
        }
        else if (mLoadMoreDelegate.getViewType()==type){
            mLoadMoreDelegate.onBindViewHolder(mItems,position,holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        final int viewType;

        // Order matters here, because an item claimed by the group delegate never reaches the
        // child check.
        if(mGroupItemDelegate.isForViewType(mItems,position)){
            viewType=mGroupItemDelegate.getViewType();
        }
        else if (mChildItemDelegate.isForViewType(mItems,position)){
            viewType=mChildItemDelegate.getViewType();
        }
        else if (mLoadMoreDelegate.isForViewType(mItems,position)){
            viewType=mLoadMoreDelegate.getViewType();
        }
        else {
            throw new IllegalArgumentException("No delegate found");
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public int getLoadState() {
        return mLoadMoreItem.getBottomState();
    }

    /**
     * Flattens month groups and their questions, which are keyed by month. For groups Jan and Feb
     * with a map holding only Jan mapped to q1 and q2, the list becomes Jan, q1, q2, Feb, then the
     * load-more item. A month missing from the map contributes only its header.
     */
    public void setData(List<com.nd.hy.android.elearning.data.model.qa.EleQAMonthGroup> groups,
                        java.util.Map<String, List<EleQAQuestionFromCloud>> questionMap) {
        List<Serializable> items = new ArrayList<>();
        for (com.nd.hy.android.elearning.data.model.qa.EleQAMonthGroup group : groups) {
            items.add(group);
            if (questionMap.get(group.getMonth()) != null) {
                items.addAll(questionMap.get(group.getMonth()));
            }
        }
        setData(items);
    }
}
