/*
 * Runs deletion on an IO thread and hands the outcome to the view on the main thread, while
 * forward and open act at once on the calling thread. Every delete request is held in one
 * CompositeSubscription so destroy can cancel them all. Once that is unsubscribed, a request added
 * later is cancelled at once, so the instance is not reused after destroy.
 */
package com.nd.module_collections.ui.presenter.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.FavoriteOperator;
import com.nd.module_collections.ui.presenter.CollectionDetailPresenter;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CollectionDetailPresenterImpl implements CollectionDetailPresenter {

    private final CollectionDetailView mView;
    /**
     * Collects the delete requests so destroy cancels any still running.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public CollectionDetailPresenterImpl(CollectionDetailView view) {
        mView = view;
    }

    @Override
    public void delete(final Favorite favorite) {
        // The loading text is shown before the request starts. Success and failure are both
        // reported through the view afterwards.
        mView.showLoading(R.string.collections_delete);
        mSubscriptions.add(Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // The server call runs on the IO scheduler chosen below. A ResourceException
                    // from it becomes onError, which reaches showError on the main thread.
                    subscriber.onNext(FavoriteOperator.deleteFavorite(favorite.getFavId()));
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(Boolean deleted) {
                        // Any value that arrives here counts as success, since the flag is not
                        // read.
                        mView.showToast(R.string.collections_deleted_success);
                        mView.onOperationFinished(favorite);
                    }
                }));
    }

    @Override
    public void forward(Context context, Favorite favorite) {
        FavoriteOperator.forward(context, favorite);
    }

    @Override
    public void destroy() {
        mSubscriptions.unsubscribe();
    }

    @Override
    public void open(String item, Context context) {
        if (TextUtils.isEmpty(item)) {
            mView.showToast(R.string.collections_tips_null);
            return;
        }
        // The item string is parsed as it is; for example, a web address opens in whatever app
        // handles viewing it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item));
        // Android requires a new task when starting an activity from a context that is not an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mView.showError(e);
        }
    }
}
