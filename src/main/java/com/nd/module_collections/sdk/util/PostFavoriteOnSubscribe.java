/*
 * Posts the Favorite given at construction through
 * CollectionsHttpCom.getInstance().postAddFavorite when subscribed. It then emits the returned
 * Favorite and completion, or calls onError if a ResourceException is thrown.
 */
package com.nd.module_collections.sdk.util;

import com.nd.module_collections.sdk.CollectionsHttpCom;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

final class PostFavoriteOnSubscribe implements Observable.OnSubscribe {
    final Favorite favorite;

    PostFavoriteOnSubscribe(Favorite favorite) {
        this.favorite = favorite;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void call(Object o) {
        postFavorite((Subscriber) o);
    }

    public void postFavorite(Subscriber<? super Favorite> subscriber) {
        // Nothing is posted for a subscriber that has already unsubscribed.
        if (!subscriber.isUnsubscribed()) {
            Favorite result = null;

            // A ResourceException calls onError and returns without emitting anything further.
            try {
                result = CollectionsHttpCom.getInstance().postAddFavorite(favorite);
            } catch (ResourceException e) {
                subscriber.onError(e);
                return;
            }

            // The result is passed on even if null. Only ResourceException is caught here, so
            // other exceptions propagate out of this method.
            subscriber.onNext(result);
            subscriber.onCompleted();
        }
    }
}
