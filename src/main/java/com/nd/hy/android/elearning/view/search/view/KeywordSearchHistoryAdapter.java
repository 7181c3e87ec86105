/*
 * Shows a list of past search keywords as swipeable rows, each holding the keyword text and a
 * delete area revealed by swiping. Each ViewHolder wires its own click and swipe listeners and
 * adds its SwipeLayout to a list shared by all holders. Opening one row closes the others and
 * turns off that row's keyword click until it closes again. A keyword tap goes to the registered
 * listener. A delete tap posts an event carrying the row's index among the parent's children.
 */
package com.nd.hy.android.elearning.view.search.view;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.SearchKeywordHistory;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.widget.SimpleListView;

import java.util.ArrayList;
import java.util.List;

public class KeywordSearchHistoryAdapter extends RecyclerView.Adapter<KeywordSearchHistoryAdapter.ViewHolder> {

    private SimpleListView.OnItemClickListener mOnItemClickListener;
    /**
     * Set again on every onCreateViewHolder, so it holds the last parent passed in; holders read
     * it to turn their item view into an index with indexOfChild.
     */
    private ViewGroup mParent;
    private List<SearchKeywordHistory> mKeywordHistories;
    /**
     * Grows by one for every ViewHolder constructed and is never cleared, so it covers every row
     * layout this adapter has inflated.
     */
    private List<SwipeLayout> mSwipeLayouts = new ArrayList<>();

    public KeywordSearchHistoryAdapter(List<SearchKeywordHistory> data) {
        mKeywordHistories = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mParent = parent;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_item_search_keyword,
                                                                               parent,
                                                                               false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is always below getItemCount, so it stays inside the list's bounds.
        SearchKeywordHistory keywordHitory = mKeywordHistories.get(position);
        holder.tvKeyword.setText(keywordHitory.getKeyword());
    }

    @Override
    public int getItemCount() {
       // A null list is shown as zero rows instead of throwing.
       return mKeywordHistories == null? 0:mKeywordHistories.size();
    }

    /**
     * Only swaps the list reference, with no notify call, so rows already on screen stay until the
     * RecyclerView is told to refresh.
     */
    public void setData(List<SearchKeywordHistory> keywordHistories){
        mKeywordHistories = keywordHistories;
    }

    public void setOnItemClickListener(SimpleListView.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }



    /**
     * Compares by identity, so only the layout that just opened stays open and every other tracked
     * layout is closed; any exception is printed and swallowed.
     */
    private void cleanOptionOpenState(SwipeLayout current) {
        try {
            for (SwipeLayout swipeLayout:mSwipeLayouts){
                if (current != swipeLayout) {
                    swipeLayout.close();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{

        View vParent;
        RelativeLayout rlKeyword;
        TextView tvKeyword;
        SwipeLayout slOption;
        LinearLayout llDelete;

        public ViewHolder(View itemView) {
            super(itemView);

            vParent = itemView;

            slOption = (SwipeLayout)itemView.findViewById(R.id.sl_option_layout);
            llDelete = (LinearLayout)itemView.findViewById(R.id.ll_delete);
            slOption.setShowMode(SwipeLayout.ShowMode.PullOut);


            llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // The index sent is the item view's place among mParent's current
                        // children, e.g. the third visible row posts 2; if the view is not a child
                        // of mParent, indexOfChild returns -1.
                        EventBus.postEvent("event_del_item_keyword", mParent.indexOfChild(vParent));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            rlKeyword = (RelativeLayout)itemView.findViewById(R.id.rl_keyword);
            tvKeyword = (TextView)itemView.findViewById(R.id.tv_keyword);
            // The holder itself is the keyword click listener, so the same instance can be removed
            // and restored by the swipe callbacks below.
            rlKeyword.setOnClickListener(this);

            // Keyword text follows the layout direction, right-aligned for right-to-left locales
            // and left-aligned otherwise.
            if (LayoutDirectionUtil.isLayoutDirectionRtl(itemView.getContext())) {
                tvKeyword.setGravity(Gravity.RIGHT);
            } else {
                tvKeyword.setGravity(Gravity.LEFT);
            }
            slOption.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {

                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    // Keeps at most one row's options open at a time.
                    cleanOptionOpenState(layout);
                    // While the delete option is showing, tapping the keyword does nothing.
                    rlKeyword.setOnClickListener(null);
                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {

                    // Re-enables the keyword click once the row is fully closed.
                    rlKeyword.setOnClickListener(ViewHolder.this);
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            });

            // Registered here so cleanOptionOpenState can reach this row from any other row's
            // onOpen.
            mSwipeLayouts.add(slOption);
        }

        @Override
        public void onClick(View v) {
            try {
                // With no listener set, keyword taps are ignored.
                if (mOnItemClickListener != null) {

                    // Uses the same child-index lookup as the delete action, not the adapter
                    // position.
                    mOnItemClickListener.onItemClick(v, mParent.indexOfChild(vParent));
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

}
