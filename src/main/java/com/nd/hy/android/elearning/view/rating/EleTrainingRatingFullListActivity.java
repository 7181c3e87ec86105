/*
 * Shows a paged, pull-to-refresh list of ratings for one course or training item, fetched 10 at a
 * time from the service picked by the channel extra. Each response is appended to
 * `itemsFromCloud`; `showResultList` copies that into `mRatingItems`, which backs the adapter, and
 * sets `offset` to its size so the next load continues from there. A pull refresh resets `offset`
 * and clears the accumulator, while scrolling to the end or tapping a failed footer requests the
 * next page. The footer state (idle, loading, fail, no more) gates those requests so scrolling
 * doesn't fire duplicates. The single `observer` handles every response and error.
 */
package com.nd.hy.android.elearning.view.rating;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingRecordFromCloud;
import com.nd.hy.android.elearning.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.view.common.LoadingView;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class EleTrainingRatingFullListActivity extends BaseEleActivity {

    /**
     * Read from the same intent extra keys the add-rating screen uses.
     */
    String itemId;
    int mChannel;

    private SwipeRefreshLayout mRefreshLayout;
    private ListViewLoadMoreUtil mLvLoadMoreUtil;
    private boolean isPageDiv;
    /**
     * Server-reported total, updated on each response. It stays 0 until a first success, and
     * `onError` uses that to tell a failed first load from a failed page load.
     */
    private int mDataTotalCount;
    LoadingView mLoadingView;
    ListView listView;
    EleRatingAdapter mRatingAdapter;

    private TextView tvCenter;
    private ImageView ivCancel;
    /**
     * The list handed to the adapter, rebuilt from `itemsFromCloud` on each response.
     */
    private List<EleTrainingRatingRecordFromCloud> mRatingItems = new ArrayList<EleTrainingRatingRecordFromCloud>();
    /**
     * Every row received since the last refresh, appended page by page.
     */
    private List<EleTrainingRatingRecordFromCloud> itemsFromCloud = new ArrayList<EleTrainingRatingRecordFromCloud>();
    /**
     * Start index of the next request; after each response it equals the number of rows shown.
     */
    private int offset = 0;
    private int limit = 10;
    private int currentPage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_activity_training_rating_full_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
        // The first request asks for rows 0 to 9.
        fetchDataFromCloud(offset, limit);
    }

    private void initData() {
        itemId = getIntent().getStringExtra("item_id");
        mChannel = getIntent().getIntExtra("rating_channel", -1);
    }

    private void initView() {
        tvCenter = (TextView) findViewById(R.id.tv_center);
        ivCancel = (ImageView) findViewById(R.id.iv_cancel);

        ivCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skips a second `finish` if the activity is already closing.
                if (!isFinishing()) {
                    finish();
                }
            }
        });

        mLoadingView = (LoadingView)findViewCall(R.id.ele_rating_list_loading);
        mRefreshLayout = (SwipeRefreshLayout)findViewCall(R.id.ele_training_rating_full_list_srl);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRatingListRefresh();
            }
        });

        listView = (ListView)findViewCall(R.id.ele_training_rating_full_list_lv);
        mLvLoadMoreUtil = new ListViewLoadMoreUtil(this, listView, limit);
        mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
        mLvLoadMoreUtil.setBottomClick(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The footer tap only retries after a failure; in any other state it does nothing.
                if (ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL == mLvLoadMoreUtil.getLoadState()) {
                    mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);
                    requestRatingLoadMore();
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                                 final int totalItemCount) {
                // Pull-to-refresh is enabled only when the first row sits exactly at the top, so a
                // downward swipe mid-list scrolls instead of refreshing.
                if (firstVisibleItem == 0) {
                    View firstView = view.getChildAt(firstVisibleItem);
                    if (firstView != null) {
                        mRefreshLayout.setEnabled(firstView.getY() == 0);
                    }
                } else {
                    mRefreshLayout.setEnabled(false);
                }
                // -1 means no rows are laid out yet, so neither check runs.
                if (listView.getLastVisiblePosition() != -1) {
                    // Example: with a total of 25 and one footer, reaching position 25 (25+1 >=
                    // 26) marks the list finished. Otherwise, when the last adapter position is
                    // visible and the footer is idle, the state moves to loading, which blocks
                    // repeat requests until the response or error arrives.
                    if (listView.getLastVisiblePosition() + 1 >= mDataTotalCount + listView.getFooterViewsCount()) {
                        mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
                    } else if (listView.getLastVisiblePosition() >= listView.getAdapter().getCount() - 1
                            && mLvLoadMoreUtil.getLoadState() == ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE) {
                        mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);
                        requestRatingLoadMore();
                    }
                }
            }
        });
    }

    private void requestRatingListRefresh() {
        offset = 0;
        // Clearing before the fetch makes the response replace the list instead of appending to
        // it; the old rows stay visible until then.
        itemsFromCloud.clear();
        mRefreshLayout.setRefreshing(true);
        fetchDataFromCloud(offset, limit);
    }

    private void requestRatingLoadMore() {
        // With nothing accumulated, for example after a refresh cleared the list and then failed,
        // it restarts at 0 and asks for two pages at once (20 rows).
        if (itemsFromCloud.size() == 0) {
            offset = 0;
            fetchDataFromCloud(offset, limit + limit);
        } else {
            fetchDataFromCloud(offset, limit);
        }
    }

    // channel 3: course ratings, channel 1: training ratings
    private void fetchDataFromCloud(int _offset, int _limit) {
        // Any channel other than 3 or 1 sends no request, so the loading view is never dismissed.
        if (mChannel == 3) {
            bind(getDataLayer().getCourseService().fetchCourseRatingList(ElearningDataModule.PLATFORM.getProjectId(), itemId, _offset, _limit, null, 1))
                    .subscribe(observer);
        } else if (mChannel == 1) {
            bind(getDataLayer().getTrainService().fetchTrainingRatingList(ElearningDataModule.PLATFORM.getProjectId(), itemId, _offset, _limit, null, 1))
                    .subscribe(observer);
        }
    }

    private void showResultList(EleTrainingRatingListFromCloud ratingList) {
        listView.setVisibility(View.VISIBLE);
        mDataTotalCount = ratingList.getRatingCount();
        mRatingItems.clear();
        if (!itemsFromCloud.isEmpty()) {
            mRatingItems.addAll(itemsFromCloud);
        }
        // Example: after two pages, `offset` is 20; with a total of 25 the footer goes idle, and
        // after the third page 25 >= 25 sets it to no more data.
        offset = mRatingItems.size();
        if (offset >= mDataTotalCount) {
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
        } else {
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
        }

        // The first response creates and attaches the adapter and hides the loading view; later
        // responses only swap the data and notify.
        if (mRatingAdapter == null) {
            mRatingAdapter = new EleRatingAdapter(this, R.layout.ele_list_item_training_rating);
            mRatingAdapter.setData(mRatingItems);
            listView.setAdapter(mRatingAdapter);
            mRatingAdapter.notifyDataSetChanged();
            mLoadingView.setVisibility(View.GONE);
        } else {
            mRatingAdapter.setData(mRatingItems);
            mRatingAdapter.notifyDataSetChanged();
        }
    }

    private Observer<EleTrainingRatingListFromCloud> observer = new Observer<EleTrainingRatingListFromCloud>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(final Throwable e) {
            ToastUtil.toast(R.string.ele_training_rating_fetch_rating_list_failed);
            mRefreshLayout.setRefreshing(false);
            // A positive total means a page already arrived, so the failure goes into the footer
            // for a tap retry; otherwise the loading view shows the network hint.
            if (mDataTotalCount > 0) {
                mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
            } else {
                mLoadingView.setTvHint(R.string.ele_net_note_tip1);
                mLoadingView.finishLoading();
            }
        }

        @Override
        public void onNext(final EleTrainingRatingListFromCloud ratingList) {
            // A null response or null item list changes no data, but the refresh spinner still
            // stops.
            if (ratingList != null && ratingList.getRatingItems() != null) {
                itemsFromCloud.addAll(ratingList.getRatingItems());
                showResultList(ratingList);
            }
            mRefreshLayout.setRefreshing(false);
        }
    };
}
