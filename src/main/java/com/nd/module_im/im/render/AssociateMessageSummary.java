package com.nd.module_im.im.render;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * Builds the summary for an associated-message bundle by putting the message's title into a
 * localized format string. getRawSummary emits that text once, paired with true.
 */
public class AssociateMessageSummary extends AbstractMessageSummary {
    public AssociateMessageSummary() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected String getOtherRecallSummary(Context context, ISDPMessage message) {
        // The cast is unchecked: a message of another type throws ClassCastException, and a null
        // message throws NullPointerException on getTitle.
        String title = ((IAssociateMessage) message).getTitle();
        return context.getString(R.string.im_chat_associate_msgs_title, title);
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getRawSummary(Context context, ISDPMessage message) {
        String content = getOtherRecallSummary(context, message);
        return Observable.just(Pair.create(true, content));
    }
}
