/*
 * Performs a favorite deletion inside an RxJava Observable. On subscription it reads "fav_id" from
 * the script parameters and passes it to FavoriteOperator.deleteFavorite. It emits the returned
 * success flag as a Boolean before completing.
 */
package com.nd.module_collections;

import com.nd.module_collections.sdk.util.FavoriteOperator;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

class DeleteFavoriteOnSubscribe implements Observable.OnSubscribe {
    final ActivityEventBridge bridge;
    final MapScriptable params;

    DeleteFavoriteOnSubscribe(ActivityEventBridge bridge, MapScriptable params) {
        this.bridge = bridge;
        this.params = params;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void call(Object subscriber) {
        this.deleteFavorite((Subscriber)subscriber);
    }

    public void deleteFavorite(Subscriber<? super Boolean> subscriber) {
        if(!subscriber.isUnsubscribed()) {
            boolean deleted = false;

            try {
                // The id is parsed through Long and back to String, so text like "0042" is sent as
                // "42". Non-numeric text throws NumberFormatException rather than
                // ResourceException.
                Long favId = Long.valueOf((String)this.params.get("fav_id"));
                deleted = FavoriteOperator.deleteFavorite(String.valueOf(favId));
            } catch (ResourceException e) {
                deleted = false;
                subscriber.onError(e);
            }

            subscriber.onNext(Boolean.valueOf(deleted));
            subscriber.onCompleted();
        }
    }
}
