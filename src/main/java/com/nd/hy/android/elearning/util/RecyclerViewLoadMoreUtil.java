/*
 * Adds a loading footer to a RecyclerView's header-footer adapter and starts paged loading. When
 * scrolling stops in the idle state and the last visible position is the adapter's final item, the
 * state becomes loading and the listener's onLoadMore runs. A click on the footer retries the same
 * way, but only after a failure. Both triggers need a specific state, so once a page finishes, the
 * caller must move the state to idle, failed or no-more-data, or no further load starts.
 * refreshBottomState maps each state to the visibility of the footer and its children.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;

public class RecyclerViewLoadMoreUtil {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;
    private View mBottomView;
    /**
     * Holds the current footer state, one of the BOTTOM_STATE constants, and gates both load
     * triggers.
     */
    private int loadState = RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE;
    private LoadMoreListener loadMoreListener;

    private ProgressBar progressBar;
    private TextView stateTv;

    public static final int BOTTOM_STATE_LOADING = 0;
    public static final int BOTTOM_STATE_LOAD_FAIL = 1;
    public static final int BOTTOM_STATE_NO_MORE_DATE = 2;
    public static final int BOTTOM_STATE_LOAD_IDLE = 3;
    public static final int BOTTOM_STATE_HIND = 4;

    public RecyclerViewLoadMoreUtil(Context context , RecyclerView recyclerView ,
        RecyclerViewHeaderFooterAdapter recyclerViewHeaderFooterAdapter) {

        this.mContext = context;
        this.mRecyclerView = recyclerView;
        this.mRecyclerViewHeaderFooterAdapter = recyclerViewHeaderFooterAdapter;

        mBottomView = LayoutInflater.from(context).inflate(R.layout.ele_common_bottom_loading_layout, null);

        progressBar = (ProgressBar) mBottomView.findViewById(R.id.loading_processbar);
        stateTv = (TextView) mBottomView.findViewById(R.id.state);

        recyclerViewHeaderFooterAdapter.addFooter(mBottomView);
        // Calls refreshBottomState directly, because setBottomState would skip the view update
        // when loadState already starts as idle.
        refreshBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);

        mBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only from the failed state, so taps while loading, idle or finished do
                // nothing.
                if (loadMoreListener != null && getLoadState() == BOTTOM_STATE_LOAD_FAIL) {
                    setBottomState(BOTTOM_STATE_LOADING);
                    loadMoreListener.onLoadMore();
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Without a listener nothing can be loaded, so the footer state is left alone.
                if (loadMoreListener == null) {
                    return;
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE && getLoadState() == BOTTOM_STATE_LOAD_IDLE) {
                    // When the adapter reports no intermediary items, no load starts, even if the
                    // footer is in view.
                    if (mRecyclerViewHeaderFooterAdapter.getIntermediaryCount() == 0) {
                        return;
                    }

                    int lastPosition = getLastVisiblePosition();

                    // Loading starts only when the final adapter position is on screen. The state
                    // is set to loading first, which blocks repeat triggers from later scroll
                    // stops.
                    if (lastPosition + 1 == mRecyclerViewHeaderFooterAdapter.getItemCount()) {
                        setBottomState(BOTTOM_STATE_LOADING);
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });

    }

    /**
     * Ignores a repeated state, so the views are touched only on a change.
     */
    public void setBottomState(int state) {
        if (loadState != state) {
            refreshBottomState(state);
        }
    }

    public int getLoadState() {
        return loadState;
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    private void refreshBottomState(int state) {
        loadState = state;

        switch (loadState) {
            case BOTTOM_STATE_LOADING:
                mBottomView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText(R.string.ele_listview_loading);
                break;
            case BOTTOM_STATE_LOAD_FAIL:
                mBottomView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                stateTv.setText(mContext.getResources().getString(R.string.ele_listview_loadfail));
                break;
            case BOTTOM_STATE_NO_MORE_DATE:
                mBottomView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText(mContext.getResources().getString(R.string.ele_listview_no_more_data));
                break;
            case BOTTOM_STATE_LOAD_IDLE:
                // INVISIBLE hides the footer's content. The hidden state uses GONE and leaves the
                // children as they were.
                mBottomView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                stateTv.setVisibility(View.GONE);
                break;
            case BOTTOM_STATE_HIND:
                mBottomView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the layout manager for the last visible adapter position. Any other kind of manager
     * counts as scrolled to the end, because its item count minus one is returned.
     */
    private int getLastVisiblePosition() {
        int position;
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = staggeredGridLayoutManager
                .findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
            // A staggered grid reports one last position per span, so the furthest one is taken.
            position = getMaxPosition(lastPositions);
        } else {
            position = layoutManager.getItemCount() - 1;
        }

        return position;
    }

    /**
     * Returns the largest entry, for example 9 for [7, 9]. An empty array gives Integer.MIN_VALUE.
     */
    private int getMaxPosition(int[] lastPositions) {
        int size = lastPositions.length;
        int maxPosition = Integer.MIN_VALUE;

        for (int i = 0; i < size; i++) {
            maxPosition = Math.max(maxPosition, lastPositions[i]);
        }

        return maxPosition;
    }

    public interface LoadMoreListener {
        public void onLoadMore();
    }

}
