/*
 * Carries out detail-screen actions. Forwarding is delegated to FavoriteOperator, copying writes
 * the URL to the clipboard and shows a toast, and opening fires a VIEW intent. Deletion runs on
 * the io scheduler, and its result reaches the View on the main thread. refresh has no body.
 */
package com.nd.module_collections.ui.presenter.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.FavoriteOperator;
import com.nd.module_collections.ui.presenter.CollectionsDetailPresenter;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectionsDetailPresenterImpl implements CollectionsDetailPresenter {

    /**
     * Target of every progress and result callback, fixed at construction.
     */
    private final View mView;

    public CollectionsDetailPresenterImpl(final View pView) {
        mView = pView;
    }

    @Override
    public void refresh() {

    }


    @Override
    public void forward(Context context, Favorite favorite) {
        FavoriteOperator.forward(context, favorite);
    }

    @Override
    public void copyLinks(String url, Context context) {//复制网页地址

        // The text ClipboardManager's setText replaces the clipboard contents with the URL as
        // plain text, and the toast confirms it.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(url);
        Toast.makeText(context, R.string.collections_copy_link_success, Toast.LENGTH_LONG).show();

    }

    @Override
    public void openWeb(String url, Context context) {//打开浏览器

        // A null or empty URL opens nothing and shows no message.
        if (!TextUtils.isEmpty(url)) {

            Intent intent = new Intent();
            // A VIEW intent with the parsed URL lets the system choose the handler; if none can
            // open it, nothing is opened.
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void delete(final Favorite favorite) {
        // The pending state is shown on the calling thread before the background delete is
        // subscribed.
        mView.pending(R.string.collections_delete);
        // subscribeOn(io) runs the delete off the main thread, and observeOn(mainThread) brings
        // the View callbacks back to the UI thread.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                deleteInBackground((Subscriber<? super Object>) subscriber);
            }

            public void deleteInBackground(Subscriber<? super Object> subscriber) {

                try {
                    // Deletes on the server by the favorite's id; a ResourceException is passed to
                    // the subscriber as an error.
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
                        // Receives the ResourceException raised by the background delete.
                        mView.errorToast(e);
                    }

                    @Override
                    public void onNext(Object o) {

                        // Success shows a toast and then hands the same favorite to the View for
                        // removal.
                        mView.toast(R.string.collections_deleted_success);
                        mView.deleteFavorite(favorite);

                    }
                });

    }
}
