/*
 * initView must run once the root view exists and before any fetch, because it creates the adapter
 * and the end row that every other method uses. After that, initLocalData starts the cache loader
 * and remoteData fetches a page. Each server answer sets totalCount, and each loader delivery
 * rebuilds the rows in onUpdate. mDataBaseContentList holds only rows built by genBaseData.
 * mDataBaseList, the very list handed to the adapter, holds those rows plus the end row and any
 * rows a subclass adds. Paging is computed from the number of content rows and mPageSize.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import android.support.v4.app.LoaderManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * A list page that shows the cached rows of its loader (D) as list rows (B) and refreshes them
 * from the server without a blocking dialog: pull to refresh reloads the first page, scrolling to
 * the end loads the next, and a "no more" row closes a list that has all its rows. The server
 * writes the rows to the cache, whose loader then hands them to onUpdate.
 */
public abstract class BaseSlientLoadAndRefreshListFragment<B, D> extends BaseFragment
        implements IUpdateListener<List<D>>, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final int PAGE_SIZE = 20;

    /**
     * Zero-based page sent to the server. Refresh and retry reset it to 0, and a scroll to the end
     * computes it from the row count.
     */
    protected int mPageIndex = 0;
    /**
     * setPageSize resets this to PAGE_SIZE. The next-page index is derived from it, so a subclass
     * that changes it changes the paging math too.
     */
    protected int mPageSize = PAGE_SIZE;
    /** The number of rows the server has, from its last answer. */
    protected int totalCount;
    /** The loader has handed over rows at least once. */
    protected boolean loadFinished;
    protected List<D> mDataList;
    /** Every row the list shows, content and extra rows. */
    protected List<B> mDataBaseList = new ArrayList<>();
    /** The rows made from the data. */
    protected List<B> mDataBaseContentList = new ArrayList<>();
    /**
     * The end row is found and removed by equals in mDataBaseList, so the one instance made in
     * initView is reused throughout.
     */
    protected B dataHasNoMoreBase;
    protected CommonRcvAdapter mAdapter;
    protected RecyclerView mRecyclerView;

    private SwipeRefreshLayout mSwipeRefresh;
    private View mVgEmptyContainer;
    private ProgressBar mPbLoader;
    private TextView mTvEmpty;
    private TextView mTvRetry;
    private TextView mTvEmptyJump;
    /**
     * Blocks a second scroll-triggered fetch until the current one answers or fails.
     */
    private boolean isLoadingMore;

    protected abstract Observable<Integer> getRequestObservable(int pageIndex, int pageSize);

    protected abstract B genNoMoreBaseData();

    protected abstract B genBaseData(D data);

    protected abstract CommonRcvAdapter getAdapter(List<B> dataBaseList);

    protected abstract LoaderManager.LoaderCallbacks genLoader();

    protected abstract int getStaticLoaderId();

    protected abstract void sortDataList(List<D> datas);

    @Override
    protected int getLayoutId() {
        return R.layout.ele_f_frg_slient_list;
    }

    protected void setPageSize() {
        mPageSize = PAGE_SIZE;
    }

    protected void initView() {
        mSwipeRefresh = getViewWithoutButterKnife(R.id.swipe_refresh);
        mRecyclerView = getViewWithoutButterKnife(R.id.rv_list);
        mVgEmptyContainer = getViewWithoutButterKnife(R.id.vg_empty_container);
        mPbLoader = getViewWithoutButterKnife(R.id.pb_empty_loader);
        mTvEmpty = getViewWithoutButterKnife(R.id.tv_empty);
        mTvRetry = getViewWithoutButterKnife(R.id.tv_retry);
        mTvEmptyJump = getViewWithoutButterKnife(R.id.tv_empty_jump);
        // Made before the adapter, so onUpdate and addHasMoreWhenNeeded always compare against
        // this same instance.
        dataHasNoMoreBase = genNoMoreBaseData();
        // The adapter gets mDataBaseList itself. Later updateData calls pass the same list after
        // it has been edited in place.
        mAdapter = getAdapter(mDataBaseList);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only when scrolling stops with the last item visible and fewer content
                // rows than totalCount. Before the first server answer totalCount is 0, so no
                // load-more can start.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isEnableLoadMore() && !isLoadingMore
                        && layoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1
                        && mDataBaseContentList.size() < totalCount) {
                    isLoadingMore = true;
                    // The next page comes from the rows already shown. With 40 rows and mPageSize
                    // 20 it asks for page 2. With 45 rows it also asks for page 2, fetching the
                    // partly filled page again.
                    mPageIndex = mDataBaseContentList.size() / mPageSize;
                    remoteData();
                }
            }
        });
        mSwipeRefresh.setOnRefreshListener(this);
        mTvRetry.setOnClickListener(this);
        mTvEmptyJump.setOnClickListener(this);
    }

    protected void initLocalData() {
        getLoaderManager().restartLoader(getStaticLoaderId(), null, genLoader());
    }

    /** Asks the server for the page mPageIndex; its rows reach the list through the loader. */
    protected void remoteData() {
        // bindLifecycle makes both callbacks run on the main thread, so they may touch views.
        bindLifecycle(getRequestObservable(mPageIndex, mPageSize)).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer count) {
                // A null count is treated as 0 and brings up the no-data tip.
                totalCount = count == null ? 0 : count;
                isLoadingMore = false;
                hideSwipeRefresh();
                if (totalCount == 0) {
                    showEmptyTip(false);
                } else if (isEnableLoadMore()) {
                    // The rows may already have arrived through the loader before this answer, so
                    // the new count alone can close the list here.
                    addHasMoreWhenNeeded();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                isLoadingMore = false;
                hideSwipeRefresh();
                // A failure shows the retry page only when nothing is listed. With rows on screen
                // it stays silent apart from stopping the spinner.
                if (mDataBaseContentList.isEmpty()) {
                    showEmptyTip(true);
                }
            }
        });
    }

    @Override
    public void onUpdate(List<D> datas) {
        // A null delivery is ignored and leaves loadFinished and the rows as they were.
        if (datas == null) {
            return;
        }
        loadFinished = true;
        // The delivered list is sorted in place before it is kept as mDataList.
        sortDataList(datas);
        mDataList = datas;
        // Old content rows and the end row are removed by equals, so rows of other kinds in
        // mDataBaseList survive. The rebuilt content rows are then appended after them.
        mDataBaseList.removeAll(mDataBaseContentList);
        mDataBaseList.remove(dataHasNoMoreBase);
        mDataBaseContentList.clear();
        for (D data : mDataList) {
            mDataBaseContentList.add(genBaseData(data));
        }
        mDataBaseList.addAll(mDataBaseContentList);
        mAdapter.updateData(mDataBaseList);
        // An empty delivery shows the no-data tip, and a later non-empty delivery hides it again.
        if (mDataList.isEmpty()) {
            showEmptyTip(false);
        } else {
            hideLoadingShowData();
            if (isEnableLoadMore()) {
                addHasMoreWhenNeeded();
            }
        }
    }

    protected boolean isEnableLoadMore() {
        return true;
    }

    /** Closes the list with the "no more" row once it shows every row the server has. */
    @SuppressWarnings("unchecked")
    protected void addHasMoreWhenNeeded() {
        // Needs at least one content row, every server row present and no end row yet. With
        // totalCount 35, the end row is added at 35 rows, not at 20.
        if (!mDataBaseContentList.isEmpty() && mDataBaseContentList.size() >= totalCount
                && !mDataBaseList.contains(dataHasNoMoreBase)) {
            mDataBaseList.add(dataHasNoMoreBase);
            mAdapter.updateData(mDataBaseList);
        }
    }

    protected void showLoading() {
        // Null until initView has run. The other views are found together with it, so this one
        // check covers them all.
        if (mVgEmptyContainer == null) {
            return;
        }
        mVgEmptyContainer.setVisibility(View.VISIBLE);
        mPbLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.ele_f_wait_for_loading);
        mTvRetry.setVisibility(View.GONE);
        mTvEmptyJump.setVisibility(View.GONE);
    }

    /** The empty page: the load failed (with a retry), or the list has no rows. */
    protected void showEmptyTip(boolean isError) {
        // Also returns when the fragment is no longer attached to an activity.
        if (mVgEmptyContainer == null || getActivity() == null) {
            return;
        }
        mVgEmptyContainer.setVisibility(View.VISIBLE);
        mPbLoader.setVisibility(View.GONE);
        mTvEmpty.setText(isError ? R.string.ele_f_load_fail : getEmptyStringId());
        mTvRetry.setVisibility(isError ? View.VISIBLE : View.GONE);
        // The jump link appears only in the no-data case, and only when a subclass enables it.
        mTvEmptyJump.setVisibility(!isError && enableEmptyJump() ? View.VISIBLE : View.GONE);
    }

    protected void hideLoadingShowData() {
        if (mVgEmptyContainer != null) {
            mVgEmptyContainer.setVisibility(View.GONE);
        }
    }

    private void hideSwipeRefresh() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    protected int getEmptyStringId() {
        return R.string.ele_f_no_data;
    }

    /** Whether the empty page offers a way on (goEmptyJump). */
    protected boolean enableEmptyJump() {
        return false;
    }

    protected void goEmptyJump() {
    }

    @Override
    public void onRefresh() {
        // Pull to refresh restarts from the first page. Either callback of remoteData then stops
        // the spinner.
        mPageIndex = 0;
        remoteData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_retry) {
            // Retry shows the spinner page first. onUpdate or showEmptyTip later replaces it.
            showLoading();
            mPageIndex = 0;
            remoteData();
        } else if (v.getId() == R.id.tv_empty_jump) {
            goEmptyJump();
        }
    }
}
