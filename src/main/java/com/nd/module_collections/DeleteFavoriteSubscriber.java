/*
 * Turns the Boolean from a delete stream into ActivityEventBridge callbacks. True reports success
 * with the favorite id taken from the same parameters, while false or an error reports failure
 * with a message.
 */
package com.nd.module_collections;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.Subscriber;

class DeleteFavoriteSubscriber extends Subscriber {
    final ActivityEventBridge bridge;
    final MapScriptable params;

    DeleteFavoriteSubscriber(ActivityEventBridge bridge, MapScriptable params) {
        this.bridge = bridge;
        this.params = params;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void onCompleted() {
    }

    public void onError(Throwable e) {
        Log.e("CollectionsComponentBridge", "deleteFavorite " + e.getMessage().toString());
        ActivityEventBridge.onDeleteFavoriteFail(this.bridge, e.getMessage());
    }

    public void onNext(Object result) {
        this.onDeleteResult((Boolean)result);
    }

    public void onDeleteResult(Boolean deleted) {
        if(deleted.booleanValue()) {
            // Reads and normalizes "fav_id" the same way DeleteFavoriteOnSubscribe does, so the
            // reported id matches the one sent for deletion; for example "007" becomes "7".
            Long favId = Long.valueOf((String)this.params.get("fav_id"));
            ActivityEventBridge.onDeleteFavoriteSuccess(this.bridge, String.valueOf(favId));
        } else {
            ActivityEventBridge.onDeleteFavoriteFail(this.bridge, "delete Favorite fail!");
        }

    }
}
