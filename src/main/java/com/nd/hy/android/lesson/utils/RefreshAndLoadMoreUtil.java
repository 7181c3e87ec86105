/*
 * Subclasses supply a cached query and a paged network request as observables, plus getTotal,
 * mapObservableT and getItems to read a result. Both results are observed on the main thread,
 * where show merges pages into mItems and hands them to the intermediary. mTotal, mLoading and
 * mLoadSuccess are shared by the scroll listener, query and request, and decide when another page
 * loads and whether cached data may still show.
 */
package com.nd.hy.android.lesson.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.lesson.core.views.widget.CommonStateView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A paged list: query shows the kept data, requestRefresh loads the first page from the network
 * and scrolling to the end loads the next page while fewer than the total are shown. T is what a
 * store gives, R what the rows are made of (mapObservableT).
 */
public abstract class RefreshAndLoadMoreUtil<T, R> {

    /** The rows of the list; the helper hands it each new list. */
    public interface ListIntermediary<VH extends RecyclerView.ViewHolder>
            extends RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<VH> {
        void setItems(List items);
    }

    private final ListIntermediary mIntermediary;
    private final RecyclerViewHeaderFooterAdapter mAdapter;
    private final int mPageSize;
    /**
     * Every row loaded so far; only show changes it.
     */
    private final List mItems = new ArrayList();
    /**
     * Total from the latest result; it is 0 until a result arrives, so scrolling never loads more
     * before the first page.
     */
    private int mTotal;
    /**
     * True from the start of a request until its completion or error; it stops the scroll listener
     * from starting a second page load meanwhile.
     */
    private boolean mLoading;
    /**
     * Set once any network page arrives, after which cached query results are dropped; a failed
     * first-page request clears it again.
     */
    private boolean mLoadSuccess;
    private CommonStateView mCommonStateView;
    private SwipeRefreshLayout mRefreshView;

    public RefreshAndLoadMoreUtil(Context context, RecyclerView recyclerView, final LinearLayoutManager layoutManager,
                                  ListIntermediary intermediary, int pageSize) {
        mIntermediary = intermediary;
        mPageSize = pageSize;
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Loads more only while scrolling down, with no load running, short of the total
                // and with the adapter's last position visible. With a page size of 20 and 20 of
                // 45 rows shown, reaching the end requests offset 20, then 40, then stops at 45.
                if (dy > 0 && !mLoading && mItems.size() < mTotal
                        && layoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    request(mItems.size());
                }
            }
        });
    }

    public abstract List getItems(R r);

    public abstract int getTotal(T t);

    public abstract R mapObservableT(T t);

    public abstract Observable<T> getQueyObservable();

    public abstract Observable<T> getRequestObservable(int offset, int limit);

    public void addHeader(View header) {
        mAdapter.addHeader(header);
    }

    public void setCommonStateView(CommonStateView commonStateView) {
        mCommonStateView = commonStateView;
    }

    public void setRefreshView(SwipeRefreshLayout refreshView) {
        mRefreshView = refreshView;
    }

    public boolean isLoadSuccess() {
        return mLoadSuccess;
    }

    /** Shows the data kept from the last load, if any. */
    public void query() {
        getQueyObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onNext(T t) {
                        // A network page may already be shown; cached data arriving later must not
                        // replace it, and offset 0 would replace the whole list.
                        if (!mLoadSuccess) {
                            show(t, 0);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    public void requestRefresh() {
        // Offset 0 makes show clear the list, but only when the new page arrives, so the old rows
        // stay visible meanwhile.
        request(0);
    }

    private void request(final int offset) {
        mLoading = true;
        getRequestObservable(offset, mPageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onNext(T t) {
                        mLoadSuccess = true;
                        show(t, offset);
                    }

                    @Override
                    public void onCompleted() {
                        mLoading = false;
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mLoading = false;
                        stopRefreshing();
                        // Only a failed first page clears success and may show the fail state, and
                        // only when no rows exist. A failed later page keeps the rows and lets the
                        // next scroll retry.
                        if (offset == 0) {
                            mLoadSuccess = false;
                            if (mItems.isEmpty() && mCommonStateView != null) {
                                mCommonStateView.showLoadFail();
                            }
                        }
                    }
                });
    }

    private void show(T t, int offset) {
        if (t == null) {
            return;
        }
        mTotal = getTotal(t);
        List items = getItems(mapObservableT(t));
        if (offset == 0) {
            mItems.clear();
        }
        if (items != null) {
            mItems.addAll(items);
        }
        // A copy, so that appending later pages does not change the list the intermediary holds.
        mIntermediary.setItems(new ArrayList(mItems));
        mAdapter.notifyDataSetChanged();
        if (mCommonStateView != null) {
            if (mItems.isEmpty()) {
                mCommonStateView.showEmpty();
            } else {
                mCommonStateView.showContent();
            }
        }
    }

    private void stopRefreshing() {
        if (mRefreshView != null) {
            mRefreshView.setRefreshing(false);
        }
    }
}
