/*
 * Builds RxJava 1 transformers that run work off the main thread and deliver results on it, and
 * helps reuse a CompositeSubscription: call unsubscribeIfNotNull when the work must stop, then
 * getNewCompositeSubIfUnsubscribed before adding new work.
 */
package com.nd.module_cloudalbum.ui.util;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Schedulers and subscription helpers of the cloud album's Rx calls.
 */
public final class RxUtil {

    private RxUtil() {
    }

    /** Work on the I/O pool, results on the main thread. */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn sets where the work runs and observeOn sets where onNext and onError
                // arrive; apply the transformer with compose().
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /** Work on a new thread, results on the main thread. */
    public static <T> Observable.Transformer<T, T> subscribeOnNewThreadAndObserveOnAndroidMainThread() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // Unlike the I/O pool, this starts a fresh thread for each subscription.
                return observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static CompositeSubscription getNewCompositeSubIfUnsubscribed(CompositeSubscription subscription) {
        // An unsubscribed CompositeSubscription unsubscribes anything added to it at once, so it
        // is replaced rather than reused.
        if (subscription == null || subscription.isUnsubscribed()) {
            return new CompositeSubscription();
        }
        return subscription;
    }

    public static void unsubscribeIfNotNull(CompositeSubscription subscription) {
        if (subscription != null) {
            // This also leaves the composite unusable for later adds.
            subscription.unsubscribe();
        }
    }

    public static <T> Observable.Transformer<T, T> subscribeOnIoAndObserveOnAndroidMainThread() {
        // Returns the same transformer as applySchedulers.
        return applySchedulers();
    }
}
