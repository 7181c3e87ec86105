/*
 * Loads a group member's albums page by page into a list the view owns, twenty at a time, and
 * tells the view after each page. refreshAlbumList clears the list and restarts from offset zero.
 * getAlbumListMore fetches the next page only while no request is running and more data may exist.
 * The offset, has-more flag, loading state and request id are shared between the calling thread
 * and the worker, and every change to the list is made while holding the list itself as the lock.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.util.CloudalbumOperator;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumGroupMemberAlbumPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;

/**
 * 群成员相册列表
 */
public class CloudalbumGroupMemberAlbumPresenterImpl implements CloudalbumGroupMemberAlbumPresenter {

    /**
     * The view that receives pages and errors; it also supplies the album owner from the worker
     * thread.
     */
    private View mHost;
    /**
     * Page size asked of the server on each request; the next offset comes from the list size, not
     * from this value.
     */
    private static final int ONCE_REQUEST_SIZE = 20;
    /**
     * NONE lets getAlbumListMore start a page; LOADING blocks it until the current task's finally
     * resets the state.
     */
    private AtomicInteger mState = new AtomicInteger(REQUEST_STATE_NONE);
    private AtomicInteger mRequestOffset = new AtomicInteger(0); // 下次查询时用到的偏移
    private AtomicBoolean mHasMore = new AtomicBoolean(true);    // 是否可以继续下拉更多
    /**
     * Changes on every refresh so a task started before it leaves the list and paging state alone.
     */
    private final AtomicInteger mRequestId = new AtomicInteger(0);

    /**
     * 观察者
     */
    private Subscriber mObserver;

    public CloudalbumGroupMemberAlbumPresenterImpl(View pHost) {
        this.mHost = pHost;
    }

    /**
     * Drops the current observer so no further page or error reaches the view.
     */
    @Override
    public void onDestroy() {
        freeObserver();
    }

    /**
     * Unsubscribes any earlier load first and moves the request id on, so a stale page can't append
     * into the list after it is cleared.
     */
    @Override
    public void refreshAlbumList(final List<Album> albumList) {
        freeObserver();
        // Set before the list is cleared, so getAlbumListMore cannot start a page between the
        // clear and the new request.
        mState.set(REQUEST_STATE_LOADING);
        synchronized (albumList) {
            mRequestId.incrementAndGet();
            albumList.clear();
        }
        // Must run before createRequestTask, which reads the offset when the task is built;
        // otherwise the new load would start at the old offset.
        requestReset();
        // The request id was moved on above, so this task captures the new id and its result is
        // accepted.
        Observable<AlbumListResult> albums = createRequestTask(albumList);
        albums.subscribe(createObserver());

    }

    /**
     * 释放观察者，断开
     */
    private void freeObserver() {
        if (mObserver != null) {
            mObserver.unsubscribe();
            mObserver = null;
        }
    }

    private void requestReset() {
        mRequestOffset.set(0);
        mHasMore.set(true);
    }

    @Override
    public void getAlbumListMore(final List<Album> albumList) {
        // Ignored while a page is loading, or once an empty page has set has-more to false; in
        // that case only refreshAlbumList resumes loading.
        if (mHasMore.get() && mState.get() == REQUEST_STATE_NONE)
        //当前没在获取更多，接口没在获取数据
        {
            mState.set(REQUEST_STATE_LOADING);   //正在获取更多
            // createObserver replaces mObserver, so freeObserver later reaches only this latest
            // observer.
            createRequestTask(albumList).subscribe(createObserver());
        }
    }

    /** 创建获取成员相册列表的请求，结果追加到 albumList
     * createRequestTask 调用到subscribe方法做订阅  Observable
     * createObserver  观察者模式，实现事件，返回实现类
     *
     * @return 请求结果的 Observable
     */
    private Observable<AlbumListResult> createRequestTask(final List<Album> albumList) {

        // The offset and the request id are read now, when the task is built, not later when it
        // runs on the worker.
        final int offset = mRequestOffset.get();
        final int requestId = mRequestId.get();
        //业务请求
        return Observable.create(new Observable.OnSubscribe<AlbumListResult>() {
            @Override
            public void call(Subscriber<? super AlbumListResult> subscriber) {
                try {
                    AlbumListResult res = new AlbumListResult();
                    // The result carries the caller's own list, so the view gets that same list
                    // with the new page appended.
                    res.albums = albumList;
                    List<Album> list = CloudalbumOperator.getMemberAlbumList(offset, ONCE_REQUEST_SIZE, mHost.getAlbumOwner());
                    synchronized (albumList) {
                        // A refresh since this task was built has changed the id, so the page is
                        // dropped and only onCompleted is emitted.
                        if (requestId != mRequestId.get()) {
                            return;
                        }
                        if (list != null && !list.isEmpty()) {
                            albumList.addAll(list);
                            // The offset follows the list size: 20 after a first page of 20, then
                            // 25 after a page of 5. Has-more stays true until a page comes back
                            // null or empty.
                            mRequestOffset.set(albumList.size());
                            mHasMore.set(true);
                            res.hasNewData = true;
                        } else
                            mHasMore.set(false);
                    }
                    // The first page always counts as new, so after a refresh the view redraws
                    // even when the member has no albums and the list stays empty.
                    if (offset == 0)
                        res.hasNewData = true;
                    subscriber.onNext(res);
                } catch (ResourceException e) {
                    // Has-more is restored so that a later getAlbumListMore can retry; the offset
                    // is unchanged, so the same page is requested again.
                    if (requestId == mRequestId.get()) {
                        mHasMore.set(true);
                    }
                    subscriber.onError(e);
                } finally {
                    // Reset in finally so a failed request never leaves the presenter stuck in
                    // LOADING; a request a refresh replaced leaves the new one's state alone.
                    if (requestId == mRequestId.get()) {
                        mState.set(REQUEST_STATE_NONE);
                    }
                    subscriber.onCompleted();
                }
            }
        }).compose(RxUtil.<AlbumListResult>subscribeOnNewThreadAndObserveOnAndroidMainThread());
    }

    /**
     * 实现事件，返回实现类
     *
     * @return 观察者
     */
    private Subscriber<AlbumListResult> createObserver() {
        mObserver = new Subscriber<AlbumListResult>() {
            @Override
            public void onNext(AlbumListResult res) {
                if (mHost != null) {
                    mHost.cleanPending();
                    mHost.setAlbumList(res.albums, res.hasNewData);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mHost != null) {
                    mHost.cleanPending();
                    // Only a ResourceException produces a toast; any other error just clears the
                    // indicator.
                    if (e instanceof ResourceException) {
                        String errMsg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_get_album_list_failure);
                        mHost.errorToast(errMsg);
                    }
                }
            }
        };
        return mObserver;
    }

    /**
     * Pairs the album list with whether the view should redraw it.
     */
    private class AlbumListResult {
        public List<Album> albums;
        public boolean hasNewData = false;
    }
}
