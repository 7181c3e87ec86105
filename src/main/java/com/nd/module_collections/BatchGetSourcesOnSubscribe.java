/*
 * Wraps a batch source-status lookup as an RxJava Observable source. On subscription it hands the
 * stored parameters to FavoriteOperator.batchGetBySid and pushes the resulting ResultPostSources
 * to the subscriber, then completes. The bridge reference is stored but not read here.
 */
package com.nd.module_collections;

import com.nd.module_collections.sdk.model.ResultPostSources;
import com.nd.module_collections.sdk.util.FavoriteOperator;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

class BatchGetSourcesOnSubscribe implements Observable.OnSubscribe {
    final ActivityEventBridge bridge;
    final MapScriptable params;

    BatchGetSourcesOnSubscribe(ActivityEventBridge bridge, MapScriptable params) {
        this.bridge = bridge;
        this.params = params;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Raw entry point; the unchecked cast assumes a subscriber of ResultPostSources values.
     */
    public void call(Object subscriber) {
        this.batchGetSources((Subscriber)subscriber);
    }

    public void batchGetSources(Subscriber<? super ResultPostSources> subscriber) {
        // The lookup runs only for a subscriber that is still subscribed; otherwise no request is
        // made and nothing is emitted.
        if(!subscriber.isUnsubscribed()) {
            ResultPostSources sources = null;

            try {
                sources = FavoriteOperator.batchGetBySid(this.params);
            } catch (ResourceException e) {
                subscriber.onError(e);
            }

            subscriber.onNext(sources);
            subscriber.onCompleted();
        }
    }
}
