// Stand-in for the maker's IM common utils (com.nd.sdp.im.common.utils), not served by any registry.
package com.nd.sdp.im.common.utils.rx;

import android.util.Log;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * RxJava helpers of the IM SDK.
 */
public final class RxJavaUtils {

    private RxJavaUtils() {
    }

    /**
     * Subscribes with a subscriber that ignores the items and only logs an error, so a failing
     * observable never crashes the caller.
     */
    public static <T> Subscription safeSubscribe(Observable<T> observable) {
        return observable.subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("RxJavaUtils", "safeSubscribe error", e);
            }

            @Override
            public void onNext(T t) {
            }
        });
    }

    /**
     * True while the subscription is live (not null, not unsubscribed).
     */
    public static boolean isSubscribed(Subscription subscription) {
        return subscription != null && !subscription.isUnsubscribed();
    }

    public static void doUnsubscribe(Subscription subscription) {
        if (isSubscribed(subscription)) {
            subscription.unsubscribe();
        }
    }

    /**
     * Work on the io scheduler, results on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applyDefaultSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
