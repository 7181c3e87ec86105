/*
 * Wraps FavoriteOperator.addFavoriteUsingJson as an Observable source. On subscription it runs
 * that call synchronously inside call() with the stored MapScriptable, then emits the returned
 * Favorite followed by completion.
 */
package com.nd.module_collections.sdk.util;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

final class AddFavoriteJsonOnSubscribe implements Observable.OnSubscribe {
    final MapScriptable scriptable;

    AddFavoriteJsonOnSubscribe(MapScriptable scriptable) {
        this.scriptable = scriptable;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void call(Object o) {
        addFavoriteJson((Subscriber) o);
    }

    public void addFavoriteJson(Subscriber<? super Favorite> subscriber) {
        // For a subscriber that has already unsubscribed, addFavoriteUsingJson is not invoked and
        // no events are sent.
        if (!subscriber.isUnsubscribed()) {
            Favorite result = null;

            // Either exception is passed to onError, after which nothing else is emitted.
            try {
                result = FavoriteOperator.addFavoriteUsingJson(scriptable);
            } catch (ResourceException e) {
                subscriber.onError(e);
                return;
            } catch (DaoException e) {
                subscriber.onError(e);
                return;
            }

            // The result is emitted even when null; the add-favorite subscribers in this package
            // show the wrong-parameter toast for null.
            subscriber.onNext(result);
            subscriber.onCompleted();
        }
    }
}
