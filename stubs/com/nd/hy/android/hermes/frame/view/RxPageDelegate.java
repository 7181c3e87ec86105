// Stand-in for the maker's hermes frame (com.nd.hy.android.hermes.frame), not served by any registry.
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Builds a page (activity or fragment) through its callback. This plain delegate builds it at once;
 * a subclass may give an observable that must emit before the page is built.
 */
public class RxPageDelegate {

    protected final Object mHost;
    protected final ICallback<Bundle> mCallback;
    private Subscription mSubscription;

    public RxPageDelegate(Object host, ICallback<Bundle> callback) {
        mHost = host;
        mCallback = callback;
    }

    /**
     * The observable the page waits for; null builds the page at once.
     */
    protected Observable<Boolean> getReadyObservable() {
        return null;
    }

    public void onCreate(final Bundle savedInstanceState) {
        Observable<Boolean> ready = getReadyObservable();
        if (ready == null) {
            mCallback.call(savedInstanceState);
            return;
        }
        mSubscription = ready.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isReady) {
                mCallback.call(savedInstanceState);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    public void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
