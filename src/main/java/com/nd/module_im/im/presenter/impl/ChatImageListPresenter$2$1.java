package com.nd.module_im.im.presenter.impl;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;

/**
 * Keeps the pictures of the list that have something to show: a url or a local file.
 */
class ChatImageListPresenter$2$1 implements PictureKeyTableOperator.PictureKeyFilter {
    final ChatImageListPresenter$2 onSubscribe;

    ChatImageListPresenter$2$1(ChatImageListPresenter$2 onSubscribe) {
        this.onSubscribe = onSubscribe;
    }

    @Override
    public boolean isValid(PictureKeyMessage message) {
        return message != null && !(TextUtils.isEmpty(message.getUrl()) && TextUtils.isEmpty(message.getThumb())
                && TextUtils.isEmpty(message.getPath()));
    }
}
