/*
 * Implements the favorites list presenter with RxJava 1. Each operation wraps a blocking
 * FavoriteOperator or TransmitDaoManager call in an Observable, runs it on the io scheduler and
 * handles results on the Android main thread. getFavoriteList feeds addFavoriteList, and delete
 * shows a pending state and then reports success and removal. getFavoriteStatus checks one source
 * id and notifies mListener when the server reports no favorite id. download starts a transfer
 * whose progress reaches the caller only through its own listener.
 */
package com.nd.module_collections.ui.presenter.impl;

import android.content.Context;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.bean.FavoriteStatus;
import com.nd.module_collections.sdk.model.ResultPostSources;
import com.nd.module_collections.sdk.util.FavoriteOperator;
import com.nd.module_collections.sdk.util.Transmit.TransmitDaoManager;
import com.nd.module_collections.ui.presenter.CollectionsListPresenter;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectionsListPresenterImpl implements CollectionsListPresenter {

    private final View mView;
    /**
     * Only the two-argument constructor sets this; with the one-argument constructor it stays
     * null, and getFavoriteStatus then never notifies anyone.
     */
    private OnRefreshListListener mListener;

    public CollectionsListPresenterImpl(final View pView) {
        mView = pView;
    }

    public CollectionsListPresenterImpl(final View pView, final OnRefreshListListener listener) {
        mView = pView;
        mListener = listener;
    }

    @Override
    public void getFavoriteList(final String fav_content_type) {

        // A raw OnSubscribe receives the subscriber as Object, so it is cast to a typed Subscriber
        // before the work runs.
        Observable.create(new rx.Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                fetchFavoritesInBackground((Subscriber<? super List<Favorite>>) subscriber);
            }

            public void fetchFavoritesInBackground(Subscriber<? super List<Favorite>> subscriber) {
                // Skips the network call entirely if the subscriber has already unsubscribed
                // before the io thread gets to it.
                if (!subscriber.isUnsubscribed()) {
                    // Starts as an empty list and is replaced only when the fetch returns
                    // normally.
                    List<Favorite> favoriteList = new ArrayList<>();
                    try {
                        // The content type string is passed straight through to filter the server
                        // query.
                        favoriteList = FavoriteOperator.getFavoriteList(fav_content_type);
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                    subscriber.onNext(favoriteList);
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object result) {
                        // The subscriber is raw, so the emitted list arrives as Object and is cast
                        // back to the type emitted above.
                        showFavorites((List<Favorite>) result);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.errorToast(e);
                    }

                    public void showFavorites(List<Favorite> favorites) {

                        // Hands the fetched list to the View on the main thread.
                        mView.addFavoriteList(favorites);
                    }
                });
    }


    @Override
    public void delete(final Favorite favorite) {
        // The pending state is shown before the background delete starts.
        mView.pending(R.string.collections_delete);
        rx.Observable.create(new rx.Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                deleteInBackground((Subscriber<? super Object>) subscriber);
            }

            public void deleteInBackground(Subscriber<? super Object> subscriber) {

                try {
                    // Deletes by the favorite's server id on the io thread; a failure is forwarded
                    // to the subscriber as an error.
                    FavoriteOperator.deleteFavorite(favorite.getFavId());
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

                subscriber.onNext(null);
                subscriber.onCompleted();
            }

        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the ResourceException raised by the background delete.
                        mView.errorToast(e);
                    }

                    @Override
                    public void onNext(Object o) {

                        // On success the View shows a toast and then receives the deleted favorite
                        // so it can drop the row.
                        mView.toast(R.string.collections_deleted_success);
                        mView.deleteFavorite(favorite);

                    }
                });

    }

    @Override
    public void getFavoriteStatus(final Favorite favorite) {

        // A null favorite returns at once, with no request and no callback.
        if(favorite == null){

            return;
        }

        rx.Observable.create(new rx.Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                fetchFavoriteStatusInBackground((Subscriber<? super Object>) subscriber);
            }

            public void fetchFavoriteStatusInBackground(Subscriber<? super Object> subscriber) {
                try {

                    // The status call takes a list of source ids. Passing a one-element list means
                    // the first entry of the result is this favorite's status.
                    List<String> mList = new ArrayList<>();
                    mList.add(favorite.getSourceId());
                    ResultPostSources resultPostSources = FavoriteOperator.getFavoriteStatus(mList);
                    subscriber.onNext(resultPostSources);
                    subscriber.onCompleted();

                } catch (ResourceException e) {
                    e.printStackTrace();
                    // The error reaches an empty onError below, so a failed status check changes
                    // nothing on screen.
                    subscriber.onError(e);
                }
            }

        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                        ResultPostSources resultPostSources = (ResultPostSources)o;

                        // Null results, a null list or an empty list are all ignored.
                        if(resultPostSources != null && resultPostSources.getList() != null && !resultPostSources.getList().isEmpty()){

                            FavoriteStatus favoriteStatus = resultPostSources.getList().get(0);
                            // A fav_id of zero or less is read as not favorited. For example,
                            // fav_id 0 with a listener set calls onRefreshList(favorite), while
                            // fav_id 57 does nothing.
                            if(favoriteStatus.getFav_id() <= 0 && mListener != null){

                                mListener.onRefreshList(favorite);
                            }
                        }

                    }
                });

    }

    @Override
    public void forward(Context context, Favorite favorite) {

        // Delegated directly on the calling thread, with no scheduler switch.
        FavoriteOperator.forward(context, favorite);

    }

    @Override
    public void download(final String localUri, final UUID dentryId, final String accessKey, final IDataProcessListener listener) {


        rx.Observable.create(new rx.Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                downloadInBackground((Subscriber<? super Void>) subscriber);
            }

            public void downloadInBackground(Subscriber<? super Void> subscriber) {
                // No download is started if the subscriber has already unsubscribed.
                if (!subscriber.isUnsubscribed()) {
                    try {

                        // Runs the transfer on the io thread; progress and completion are reported
                        // only through the caller's listener.
                        TransmitDaoManager.doDownload(localUri, dentryId, accessKey, listener);

                    } catch (DaoException e) {

                        e.printStackTrace();
                        // The DaoException goes to a subscriber whose onError is empty, so on this
                        // path it is only logged.
                        subscriber.onError(e);

                    }
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object result) {
                        onDownloadResult((Void) result);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    public void onDownloadResult(Void result) {

                    }
                });
    }

}
