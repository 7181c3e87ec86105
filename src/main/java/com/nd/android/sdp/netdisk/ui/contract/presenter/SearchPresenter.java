/*
 * Runs net disk searches for the current user, a page at a time. Both search methods record the
 * search type and pass a request to load, which cancels the previous subscription, shows the
 * refresh indicator and runs the request on an I/O thread. On the main thread a result replaces
 * the list when the offset is 0 and is appended otherwise, while an error stops the indicator and
 * goes to showError.
 */
package com.nd.android.sdp.netdisk.ui.contract.presenter;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.model.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.contract.SearchContract;
import com.nd.smartcan.accountclient.UCManager;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Asks the signed-in user's net disk for a page of entries; offset 0 shows a new result, a later
 * offset appends to it. A new search drops the answer of the one before.
 */
public class SearchPresenter implements SearchContract {

    /**
     * Each request asks for 20 entries, so callers pass 20 as the offset of the second page and 40
     * for the third.
     */
    private static final int PAGE_SIZE = 20;

    private final Callback mCallback;
    private final NetDiskSdk mNetDiskSdk;
    private int mSearchType;
    private Subscription mSubscription;

    public SearchPresenter(Callback callback) {
        mCallback = callback;
        mNetDiskSdk = new NetDiskSdk(UCManager.getInstance().getCurrentUserId());
    }

    @Override
    public void search(final String keyword, final int offset) {
        // Set before the request, so getSearchType reports a keyword search even before its result
        // arrives.
        mSearchType = 0;
        load(new Callable<List<NetDiskDentry>>() {
            @Override
            public List<NetDiskDentry> call() throws Exception {
                return mNetDiskSdk.search(keyword, offset, PAGE_SIZE);
            }
        }, offset);
    }

    @Override
    public void search(final int type, final int offset) {
        mSearchType = type;
        load(new Callable<List<NetDiskDentry>>() {
            @Override
            public List<NetDiskDentry> call() throws Exception {
                return mNetDiskSdk.searchByType(type, offset, PAGE_SIZE);
            }
        }, offset);
    }

    private void load(Callable<List<NetDiskDentry>> request, final int offset) {
        // Unsubscribing the previous request stops its result reaching the callback, so a slow
        // earlier page cannot land after the new one.
        destroy();
        mCallback.setRefreshing(true);
        mSubscription = Observable.fromCallable(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<NetDiskDentry>>() {
                    @Override
                    public void call(List<NetDiskDentry> dentries) {
                        mCallback.setRefreshing(false);
                        // Offset 0 means a fresh search, so the results replace the list; any
                        // other offset is a further page.
                        if (offset == 0) {
                            mCallback.showSearchResults(dentries);
                        } else {
                            mCallback.appendSearchResults(dentries);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mCallback.setRefreshing(false);
                        mCallback.showError(throwable);
                    }
                });
    }

    @Override
    public int getSearchType() {
        return mSearchType;
    }

    @Override
    public void destroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            // Cleared so a second destroy does nothing.
            mSubscription = null;
        }
    }
}
