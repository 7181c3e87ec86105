/*
 * Wraps the account client's blocking user lookup in a cold RxJava Observable: nothing runs until
 * someone subscribes, and subscribeOn moves the lookup onto the io scheduler.
 */
package com.nd.android.im.remind.sdk.utils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Users from the user center.
 */
public final class UserCenterUtils {

    private UserCenterUtils() {
    }

    /**
     * The user of this id, fetched in the background; an error when the user center can't give it.
     */
    public static Observable<User> getUserInfo(final long uid) {
        return Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(Subscriber<? super User> subscriber) {
                try {
                    // The lookup blocks; it emits one user and then completes, and any exception
                    // is delivered as onError instead of being thrown.
                    subscriber.onNext(UCManager.getInstance().getUserById(uid, null));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
