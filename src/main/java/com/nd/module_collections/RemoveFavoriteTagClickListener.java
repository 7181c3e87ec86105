/*
 * On a click, builds a parameter map with a fixed favorite id and tag and runs the remove-tag
 * event through RxJava. The work runs on the io scheduler, and the result is delivered to
 * RemoveFavoriteTagSubscriber on the Android main thread.
 */
package com.nd.module_collections;

import android.content.Context;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.schedulers.Schedulers;

class RemoveFavoriteTagClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Context context;

    RemoveFavoriteTagClickListener(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void onClick(View view) {
        MapScriptable params = new MapScriptable();
        params.put("fav_id", "19085");
        params.put("tag", "测试标签1");
        // The listener passes itself so RemoveFavoriteTagOnSubscribe can read its context when
        // triggering the event.
        rx.Observable.create(new RemoveFavoriteTagOnSubscribe(this, params)).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new RemoveFavoriteTagSubscriber(this));
    }
}
