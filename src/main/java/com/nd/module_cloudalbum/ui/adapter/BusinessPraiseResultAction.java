/*
 * Observer of BusinessPraiseOnSubscribe: only a true result posts the event, while false or an
 * error does nothing. The holder, action and photoExt arguments are not kept.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.text.TextUtils;

import com.nd.android.commons.bus.EventBus;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;

import rx.Observer;

/**
 * A like the server took tells the list screens (action_ispraise_photolist: whether it was the
 * portrait photo); a failed one is left as the cell shows it.
 */
class BusinessPraiseResultAction implements Observer<Boolean> {

    private final String portraitPhotoId;
    private final String photoId;

    BusinessPraiseResultAction(BusinessWorksAdapter_waterfall.PhotoViewHolder holder, PraiseAction action,
                               PhotoExt photoExt, String portraitPhotoId, String photoId) {
        this.portraitPhotoId = portraitPhotoId;
        this.photoId = photoId;
    }

    @Override
    public void onNext(Boolean success) {
        if (success) {
            // Example: portraitPhotoId "p1" and photoId "p1" post true; an empty or different
            // portrait id posts false.
            EventBus.postEvent("action_ispraise_photolist", !TextUtils.isEmpty(portraitPhotoId) && portraitPhotoId.equals(photoId));
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
