/*
 * Final consumer of the remove-tag stream: it casts each emitted value to a MapScriptable array
 * and ignores completion, errors and the results themselves.
 */
package com.nd.module_collections;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.Subscriber;

class RemoveFavoriteTagSubscriber extends Subscriber {
    final RemoveFavoriteTagClickListener listener;

    RemoveFavoriteTagSubscriber(RemoveFavoriteTagClickListener listener) {
        this.listener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void onCompleted() {
    }

    public void onError(Throwable e) {
    }

    public void onNext(Object result) {
        // A value that is not a MapScriptable array fails this cast with ClassCastException.
        this.onRemoveTagResult((MapScriptable[])result);
    }

    // The event results are not used.
    public void onRemoveTagResult(MapScriptable[] results) {
    }
}
