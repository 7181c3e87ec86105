/*
 * Summarizes system messages by delegating to DataCenter. It builds a SystemMessageItem for the
 * message and returns that item's own summary Observable. Null messages, non-system messages and
 * messages for which no item is built each produce one empty-string pair flagged true. The class
 * and its constructor are package-private, so only code in this package can create it.
 */
package com.nd.module_im.im.render;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.systemmessage.DataCenter;
import com.nd.module_im.systemmessage.SystemMessageItem;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

import rx.Observable;

/**
 * 系统消息渲染器
 */
class SystemRenderer extends AbstractMessageSummary {
    SystemRenderer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getRawSummary(Context context, ISDPMessage message) {

        Observable<Pair<Boolean, CharSequence>> observable;

        if (message == null) {
            observable = Observable.just(Pair.create(true, ""));
        } else {
            if (message instanceof ISystemMessage) {
                // Every ISystemMessage that reaches this line must be a SystemMessageImpl, because
                // of the cast. The third argument is passed as null.
                SystemMessageItem systemMessageData = DataCenter.getInstance().createItem(context, (SystemMessageImpl) message, null);
                if (systemMessageData == null) {
                    observable = Observable.just(Pair.create(true, ""));
                } else {
                    // The item's Observable is returned as it is, so its emissions and flag come
                    // from the item, not from this class.
                    observable = systemMessageData.getSummary();
                }

            } else {
                observable = Observable.just(Pair.create(true, ""));
            }
        }
        return observable;
    }
}
