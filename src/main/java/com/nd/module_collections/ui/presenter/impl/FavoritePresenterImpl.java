/*
 * Wraps every server call in background, which runs it on an IO thread and delivers the result on
 * the main thread. Each subscription is added to one CompositeSubscription that destroy cancels.
 * Loading and searching share load, which always asks for the first page of up to PAGE_SIZE
 * favourites. Outcomes of loads and the user's actions go to FavoritesView. The status check of
 * handleFavorite reports only to MessageView and does nothing without one.
 */
package com.nd.module_collections.ui.presenter.impl;

import android.app.Activity;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.model.ResultPostSources;
import com.nd.module_collections.sdk.util.FavoriteOperator;
import com.nd.module_collections.ui.presenter.FavoritePresenter;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * With a message view (the list screen) it loads the first page of favourites at once; with a
 * favourites view only (the search screen) it waits for a keyword.
 */
public class FavoritePresenterImpl implements FavoritePresenter {

    /**
     * Only the first page at offset 0 is ever requested, so at most 100 favourites show.
     */
    private static final int PAGE_SIZE = 100;

    private final MessageView mMessageView;
    private final FavoritesView mFavoritesView;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public FavoritePresenterImpl(MessageView messageView, FavoritesView favoritesView) {
        mMessageView = messageView;
        mFavoritesView = favoritesView;
        // Field initialisers, including mShowError and mSubscriptions, run before this body, so
        // the first load can already use them.
        load(null);
    }

    /**
     * No load starts here; this presenter's first list arrives with its first search.
     */
    public FavoritePresenterImpl(FavoritesView favoritesView) {
        mMessageView = null;
        mFavoritesView = favoritesView;
    }

    /**
     * fromCallable defers the call until subscription, and any exception it throws reaches the
     * error action instead of the caller.
     */
    private static <T> Observable<T> background(Callable<T> callable) {
        return Observable.fromCallable(callable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shared failure handler of loads and deletes; it always reports to FavoritesView.
     */
    private final Action1<Throwable> mShowError = new Action1<Throwable>() {
        @Override
        public void call(Throwable e) {
            mFavoritesView.showError(e);
        }
    };

    /**
     * A null keyword, as the first constructor passes, asks for the list without a keyword. Each
     * call starts a new request without cancelling earlier ones still running, so their results
     * may also arrive.
     */
    private void load(final String keyword) {
        mSubscriptions.add(background(new Callable<List<Favorite>>() {
            @Override
            public List<Favorite> call() throws Exception {
                List<Favorite> list = FavoriteOperator.getFavoriteList(keyword, null, 0, PAGE_SIZE);
                // A null reply becomes an empty list, so the view never sees null.
                return list == null ? Collections.<Favorite>emptyList() : list;
            }
        }).subscribe(new Action1<List<Favorite>>() {
            @Override
            public void call(List<Favorite> favorites) {
                mFavoritesView.onFavoritesLoaded(favorites);
            }
        }, mShowError));
    }

    @Override
    public void search(String keyword) {
        load(keyword);
    }

    @Override
    public void delete(final Favorite favorite) {
        mSubscriptions.add(background(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return FavoriteOperator.deleteFavorite(favorite.getFavId());
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean deleted) {
                mFavoritesView.showToast(R.string.collections_deleted_success);
                // The view gets the same favourite object that was passed in, not one from the
                // server.
                mFavoritesView.onFavoriteRemoved(favorite);
            }
        }, mShowError));
    }

    @Override
    public void forward(Activity activity, Favorite favorite) {
        FavoriteOperator.forward(activity, favorite);
    }

    @Override
    public void handleFavorite(final Favorite favorite) {
        // Without a MessageView or a favourite there is no one to tell, so no request is made.
        if (favorite == null || mMessageView == null) {
            return;
        }
        mSubscriptions.add(background(new Callable<ResultPostSources>() {
            @Override
            public ResultPostSources call() throws Exception {
                // Asks the status of this one source, so the reply's first entry belongs to this
                // favourite.
                return FavoriteOperator.getFavoriteStatus(Collections.singletonList(favorite.getSourceId()));
            }
        }).subscribe(new Action1<ResultPostSources>() {
            @Override
            public void call(ResultPostSources result) {
                // A missing or empty reply is taken as no news. Only a fav_id of zero or less, for
                // example 0, means the favourite is gone and the view drops it.
                if (result != null && result.getList() != null && !result.getList().isEmpty()
                        && result.getList().get(0).getFav_id() <= 0) {
                    mMessageView.onFavoriteDeleted(favorite);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                mMessageView.showError(e);
            }
        }));
    }

    @Override
    public void destroy() {
        // After this, subscriptions added later are cancelled at once, so the instance is not
        // reused.
        mSubscriptions.unsubscribe();
    }
}
