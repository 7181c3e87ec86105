/*
 * doRequest runs the filter on the calling thread, then the subclass's blocking request on an
 * RxJava io thread, and passes a non-null result to doOnNext on that same thread.
 */
package com.nd.android.coresdk.common;

import android.util.Log;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * A requester of one value per key: {@link #doRequest} fetches in the background (unless
 * {@link #filterRequest} skips the key) and hands the result to {@link #doOnNext}.
 *
 * @param <K> the key
 * @param <V> the value fetched for a key
 */
public abstract class SimpleRequester<K, V> {

    /**
     * True when the request of this key should not be made.
     */
    protected abstract boolean filterRequest(K k);

    /**
     * Fetches the value of the key (blocking); null when there is none.
     */
    protected abstract V request(K k);

    /**
     * Receives each value a background request fetched.
     */
    protected abstract void doOnNext(V v);

    public void doRequest(final K k) {
        if (filterRequest(k)) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<V>() {
            @Override
            public void call(Subscriber<? super V> subscriber) {
                // Runs on an io thread; an exception thrown here goes to onError below.
                V v = request(k);
                // A null result emits nothing, so doOnNext is not called.
                if (v != null) {
                    subscriber.onNext(v);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<V>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged with their key; the caller of doRequest is not told.
                Log.e("SimpleRequester", "request failed: " + k, e);
            }

            @Override
            public void onNext(V v) {
                // There is no observeOn, so this runs on the io thread; a subclass that touches
                // views must switch threads itself.
                doOnNext(v);
            }
        });
    }
}
