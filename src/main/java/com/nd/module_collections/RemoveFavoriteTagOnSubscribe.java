/*
 * Triggers "remove_favorite_tag_event" synchronously through AppFactory with the listener's
 * context and parameters, then emits the returned MapScriptable array and completes. Because the
 * click listener subscribes on the io scheduler, this blocking call runs off the main thread.
 */
package com.nd.module_collections;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.Observable;
import rx.Subscriber;

class RemoveFavoriteTagOnSubscribe implements Observable.OnSubscribe {
    final RemoveFavoriteTagClickListener listener;
    final MapScriptable params;

    RemoveFavoriteTagOnSubscribe(RemoveFavoriteTagClickListener listener, MapScriptable params) {
        this.listener = listener;
        this.params = params;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void call(Object subscriber) {
        this.removeFavoriteTag((Subscriber)subscriber);
    }

    public void removeFavoriteTag(Subscriber<? super MapScriptable[]> subscriber) {
        if(!subscriber.isUnsubscribed()) {
            MapScriptable[] results = null;

            try {
                // Any exception is printed and sent to onError, and results stays null in that
                // case.
                results = AppFactory.instance().triggerEventSync(this.listener.context, "remove_favorite_tag_event", this.params);
            } catch (Exception e) {
                e.printStackTrace();
                subscriber.onError(e);
            }

            subscriber.onNext(results);
            subscriber.onCompleted();
        }
    }
}
