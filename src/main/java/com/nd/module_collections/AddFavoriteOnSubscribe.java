/*
 * Wraps one favorite-add call as an RxJava Observable source. When subscribed, it passes the
 * stored script parameters to FavoriteOperator.addFavorite. A successful call emits the created
 * Favorite once and then completes. The bridge reference is held but not read here.
 */
package com.nd.module_collections;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.FavoriteOperator;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

class AddFavoriteOnSubscribe implements Observable.OnSubscribe {
    final ActivityEventBridge bridge;
    final MapScriptable params;

    AddFavoriteOnSubscribe(ActivityEventBridge bridge, MapScriptable params) {
        this.bridge = bridge;
        this.params = params;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Raw OnSubscribe entry point; the unchecked cast assumes the subscriber accepts Favorite
     * values.
     */
    public void call(Object subscriber) {
        this.addFavorite((Subscriber)subscriber);
    }

    public void addFavorite(Subscriber<? super Favorite> subscriber) {
        // When the subscriber has already unsubscribed, the remote call is skipped and nothing is
        // emitted.
        if(!subscriber.isUnsubscribed()) {
            Favorite favorite = null;

            try {
                // On ResourceException or DaoException onError is sent and nothing further is
                // emitted.
                favorite = FavoriteOperator.addFavorite(this.params);
            } catch (ResourceException e) {
                subscriber.onError(e);
                return;
            } catch (DaoException e) {
                subscriber.onError(e);
                return;
            }

            subscriber.onNext(favorite);
            subscriber.onCompleted();
        }
    }
}
