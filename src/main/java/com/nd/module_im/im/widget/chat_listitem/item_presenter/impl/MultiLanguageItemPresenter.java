/*
 * Sets a message's display text on its row by way of an Observable of a pair. The pair holds a
 * may-show flag and the text. replaceRawMessage subscribes to getReplaceObservable and writes only
 * the pair's text to the view.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.support.v4.util.Pair;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Action1;

/**
 * Puts the text of the user's language in place of a message text that comes in several
 * languages. The pair's first value says whether the text may be shown as it stands.
 */
public class MultiLanguageItemPresenter {

    /** The row that shows the replaced text. */
    public interface View {
        void setRealContent(CharSequence content);
    }

    private final View view;

    public MultiLanguageItemPresenter(View view) {
        this.view = view;
    }

    /** Shows the text of the user's language for the message's raw content on the row. */
    public void replaceRawMessage(ISDPMessage message, String rawMessage) {
        // Observable.just emits on subscription in the calling thread, so the row's content is set
        // before this call returns; the Boolean of the pair is not read here.
        getReplaceObservable(message, rawMessage).subscribe(new Action1<Pair<Boolean, CharSequence>>() {
            @Override
            public void call(Pair<Boolean, CharSequence> replaced) {
                view.setRealContent(replaced.second);
            }
        });
    }

    /**
     * The text to show for the message. No language packs are held on this device, so the text
     * is shown as it stands.
     */
    public static Observable<Pair<Boolean, CharSequence>> getReplaceObservable(ISDPMessage message, CharSequence text) {
        // Always emits one pair of true and the given text, then completes; message is not read.
        return Observable.just(Pair.create(true, text));
    }
}
