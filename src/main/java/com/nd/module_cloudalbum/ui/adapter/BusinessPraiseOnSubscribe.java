/*
 * Calls PraiseOperator.postPraise with the holder's owner, read at subscribe time, and emits its
 * boolean once before completing. This is a blocking call, so it runs on whatever scheduler the
 * subscriber picks.
 */
package com.nd.module_cloudalbum.ui.adapter;

import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.util.Transmit.PraiseOperator;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

/**
 * Sends a like (or its cancel) of the photo to the server; emits whether it was taken.
 */
class BusinessPraiseOnSubscribe implements Observable.OnSubscribe<Boolean> {

    private final BusinessWorksAdapter_waterfall.PhotoViewHolder holder;
    private final String photoId;
    private final PraiseAction action;

    BusinessPraiseOnSubscribe(BusinessWorksAdapter_waterfall.PhotoViewHolder holder, String photoId, PraiseAction action) {
        this.holder = holder;
        this.photoId = photoId;
        this.action = action;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        try {
            subscriber.onNext(PraiseOperator.postPraise(photoId, action, holder.owner()));
            subscriber.onCompleted();
        } catch (ResourceException e) {
            subscriber.onError(e);
        }
    }
}
