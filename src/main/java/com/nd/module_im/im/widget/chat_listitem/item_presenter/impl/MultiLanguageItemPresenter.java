package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.support.v4.util.Pair;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * Puts the text of the user's language in place of a message text that comes in several
 * languages. The pair's first value says whether the text may be shown as it stands.
 */
public class MultiLanguageItemPresenter {

    /**
     * The text to show for the message. No language packs are held on this device, so the text
     * is shown as it stands.
     */
    public static Observable<Pair<Boolean, CharSequence>> getReplaceObservable(ISDPMessage message, CharSequence text) {
        return Observable.just(Pair.create(true, text));
    }
}
