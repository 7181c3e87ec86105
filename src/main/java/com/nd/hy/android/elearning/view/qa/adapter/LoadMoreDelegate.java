/*
 * Supplies the footer row of a RecyclerView question list, which shows loading, failure,
 * end-of-data or nothing at all. The owning adapter routes a position here when its item is a
 * LoadMoreItem, inflates the footer through onCreateViewHolder, and passes the item's bottom state
 * to bindView on each bind. Tapping the footer forwards to the listener's onLoadMoreClick, so the
 * listener given to the constructor must not be null.
 */
package com.nd.hy.android.elearning.view.qa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.elearning.view.qa.model.LoadMoreItem;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * 问答列表底部的加载更多状态条代理.
 * <p>
 */
public class LoadMoreDelegate {

    private LayoutInflater mInflater;
    private OnRecyclerViewItemClickListener mClickListener;
    private int viewType;

    /**
     * The view type must be unique among the delegates used by one adapter, because the adapter
     * uses it to pick the holder type.
     */
    public LoadMoreDelegate(int viewType, Context context, OnRecyclerViewItemClickListener listener) {

        this.viewType = viewType;
        this.mInflater = LayoutInflater.from(context);
        this.mClickListener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Only LoadMoreItem entries belong to this delegate. The footer item is normally placed at the
     * end of the list.
     */
    public boolean isForViewType(List<Serializable> items, int position) {
        return items.get(position) instanceof LoadMoreItem;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new BottomLoadMoreHolder(mInflater.inflate(R.layout.ele_lv_bottom_loading_layout, parent, false));
    }

    public void onBindViewHolder(List<Serializable> items, int position, RecyclerView.ViewHolder holder) {
        LoadMoreItem item = (LoadMoreItem) items.get(position);
        BottomLoadMoreHolder vh = (BottomLoadMoreHolder) holder;
        // Only the bottom state is passed on, so a change of state needs a rebind of this position
        // before it is shown.
        vh.bindView(item.getBottomState());
    }

    class BottomLoadMoreHolder extends RecyclerView.ViewHolder {

        LinearLayout mBottomView;
        TextView stateTv;
        ProgressBar progressBar;

        public BottomLoadMoreHolder(View view) {
            super(view);
            mBottomView = (LinearLayout) view.findViewById(R.id.ll_bottom_load_more);
            // The click is forwarded in every state, including while a load is already in
            // progress. The listener decides whether to start a new request.
            mBottomView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override public void onClick(View v) {
                    mClickListener.onLoadMoreClick();
                }
            });
            progressBar = (ProgressBar) view.findViewById(R.id.loading_processbar);
            stateTv = (TextView) view.findViewById(R.id.state);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void bindView(int bottomState) {

            System.out.println("bottomState---" + bottomState);

            // State 0 shows the spinner and loading text, 1 shows the load-failed text without a
            // spinner, 2 shows the no-more-data text, and 3 hides the bar. Any other value changes
            // nothing, so a recycled holder keeps whatever it showed before.
            switch (bottomState) {
                case 0:
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    stateTv.setVisibility(View.VISIBLE);
                    stateTv.setText(R.string.ele_listview_loading);
                    break;
                case 1:
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setText(R.string.ele_listview_loadfail);
                    break;
                case 2:
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.VISIBLE);
                    stateTv.setText(R.string.ele_listview_no_more_data);
                    break;
                case 3:
                    // INVISIBLE rather than GONE keeps the footer's height, so the list does not
                    // jump when the bar is hidden.
                    mBottomView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
