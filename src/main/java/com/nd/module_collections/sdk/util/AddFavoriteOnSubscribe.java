package com.nd.module_collections.sdk.util;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

/**
 * Runs FavoriteOperator.addFavorite on subscribe and emits its result, then completes.
 */
final class AddFavoriteOnSubscribe implements Observable.OnSubscribe {
    final MapScriptable scriptable;

    AddFavoriteOnSubscribe(MapScriptable scriptable) {
        this.scriptable = scriptable;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void call(Object o) {
        addFavorite((Subscriber) o);
    }

    public void addFavorite(Subscriber<? super Favorite> subscriber) {
        if (!subscriber.isUnsubscribed()) {
            Favorite result = null;

            // On ResourceException or DaoException onError is called and nothing further is
            // emitted.
            try {
                result = FavoriteOperator.addFavorite(scriptable);
            } catch (ResourceException e) {
                subscriber.onError(e);
                return;
            } catch (DaoException e) {
                subscriber.onError(e);
                return;
            }

            // result is null when the add returned null, and subscribers show the
            // wrong-parameter toast for it.
            subscriber.onNext(result);
            subscriber.onCompleted();
        }
    }
}
